/*
 * Lets the user pick a data file and parses it on a Swing worker thread into string rows appended
 * to the list passed in. The static fields st and plik keep the chosen file's name and File, and
 * Przetwarzanie reads plik again later. Parsing also sets the row width in Wiersz and the column
 * names in Plik, shows the names and rows in txt and clears txt_wynik and ile. Finally the label
 * shows Plik.Plik_z_danymi().
 */
package app;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

public class WczytanieDanych extends SwingWorker<LinkedList<String[]>, Void>{
    private JTextArea txt, txt_wynik;
    private LinkedList<String[]> dane;
    private JLabel label;
    private JLabel ile;
    private boolean format;
    public static String st="";
    public static File plik; //Przetwarzanie
    
    
    /**
     * f picks the parser when the extension is neither tab nor pla: true for the attribute-table
     * layout, false for the cube layout.
     */
    public WczytanieDanych(JTextArea t,JTextArea wyniktxt, LinkedList<String[]> d, JLabel l, boolean f, JLabel ile) {
        txt=t;
        dane=d;
        txt_wynik=wyniktxt;
        label=l;
        format=f;
        this.ile=ile;
    }
    
    @Override
    public LinkedList<String[]> doInBackground() throws IOException{
    	 JFileChooser c=new JFileChooser();//wybieranie pliku
         c.setDialogTitle("Wybór pliku z danymi");
         c.setFileSelectionMode(JFileChooser.FILES_ONLY);
         // If the dialog is cancelled, nothing is read and dane is returned as it was, after the
         // label is updated.
         int wynik=c.showOpenDialog(c);
         if(wynik==JFileChooser.APPROVE_OPTION){//jesli uzytkownik zatwierdzil
             try (Scanner in = new Scanner(c.getSelectedFile())) {
                 // st and plik are set before parsing, so they name the new file even when parsing
                 // then fails.
                 st = c.getSelectedFile().getName();
                 plik=c.getSelectedFile();
                 System.out.println(plik);
                 // A name without a dot makes str[1] throw; the catch below then shows ERROR.
                 String[] str= st.split("\\.");  //rozdzielenie nazwy pliku. [1]-format np 'tab'
                 Plik.setPlik(str[0]);
                 txt.setText("");//czyszcze pole txt
                 txt_wynik.setText("");//czyszcze pole wynik
                 ile.setText("");
                 if(str[1].equalsIgnoreCase("tab")){//ze zmiennymi
                	 	// Table layout: the first line is skipped, the second line's second token
                	 	// gives the attribute count n, then n attribute lines whose first tokens
                	 	// are the column names, and one more line is skipped before the rows.
                	 	in.nextLine();
                	 	String pom=in.nextLine();
                	 	String[] arg =pom.split(" ");
                	 	int l_arg=Integer.valueOf(arg[1]);
                	 	// The last attribute is the output, so rows hold n-1 inputs.
                	 	Wiersz.set_arg(l_arg-1);
                	 	String[] kolumny=new String[l_arg];
                		for(int q=0; q<l_arg; q++){
                			String temp=in.nextLine();
                			temp=temp.trim();
                			String[]t=temp.split(" ");
                			kolumny[q]=t[0];//tu zapisuje nazwy kolumn
                		}
                		in.nextLine();
                		Plik.setNazwy(kolumny);
                		for(String s2 : kolumny){
                			txt.append(s2 +",");
                		}
                		txt.append("\n");
                	 	while(in.hasNextLine()){
                            String s2=in.nextLine();
                            s2=s2.trim();
                            // Rows are kept as raw tokens until a line equal to .e or the end of
                            // the file.
                            if(s2.equals(".e")) break;
                            String[] line=s2.split(" ");
                            // Rows are appended to the caller's list; a failed read empties it, and
                            // TabPor empties it after a run.
                            dane.add(line);
                        }
                 	}
                 	else if(str[1].equalsIgnoreCase("pla")){//samych 0 i 1
                 		// Cube layout: exactly four header lines are skipped unchecked; each later
                 		// line is split into one token per input character plus the output token,
                 		// so "1-01 1" becomes [1, -, 0, 1, 1].
                 		for(int q=0; q<4; q++){
                 			in.nextLine();
                 		}
                 		while(in.hasNextLine()){
                 			String s=in.nextLine();
                 			if(s.equals(".end")|s.equals(".e")) break;
                 			String[] line=s.split(" ");
                 			int dl=line[0].length();
                 			// Set on every row, so the last row's input count is the one Wiersz
                 			// keeps.
                 			Wiersz.set_arg(dl);
                 			String[] tab=new String[dl+1];//wejscia po jednym znaku, na koncu wyjscie
                 			for(int q=0; q<dl; q++){
                 				tab[q]=Character.toString(line[0].charAt(q));
                 			}
                 			tab[dl]=line[1];
                 			dane.add(tab);
                 		}
                 		// Columns are named 1 to n from that count.
                 		int size=Wiersz.Liczba_Argumentow();
                		String[] kolumny=new String[size];
                		for(int q=0; q<size; q++){
                			kolumny[q]=String.valueOf(q+1);
                		}
                		Plik.setNazwy(kolumny);
                		for(String s : kolumny){
                			txt.append(s+",");
                		}
                		txt.append("\n");
                 	}
                 	else if(format){
                 		in.nextLine();
              	 		String pom=in.nextLine();
              	 		String[] arg =pom.split(" ");
              	 		int l_arg=Integer.valueOf(arg[1]);
              	 		Wiersz.set_arg(l_arg-1);
              	 		String[] kolumny=new String[l_arg];
              	 		for(int q=0; q<l_arg; q++){
              	 			String temp=in.nextLine();
              	 			temp=temp.trim();
              	 			String[]t=temp.split(" ");
              	 			kolumny[q]=t[0];
              	 		}
              	 		in.nextLine();
              	 		Plik.setNazwy(kolumny);
              	 		for(String s : kolumny){
              	 			txt.append(s+",");
              	 		}
              	 		txt.append("\n");
              	 		while(in.hasNextLine()){
              	 			String s2=in.nextLine();
              	 			s2=s2.trim();
              	 			if(s2.equals(".e")) break;
              	 			String[] line=s2.split(" ");
              	 			dane.add(line);
              	 		}
                 	}
                 	else if(format==false){
                 			//samych 0 i 1
                 		for(int q=0; q<4; q++){
                 			in.nextLine();
                 		}
                 		while(in.hasNextLine()){
                 			String s=in.nextLine();
                 			if(s.equals(".end")|s.equals(".e")) break;
                 			String[] line=s.split(" ");
                 			int dl=line[0].length();
                 			Wiersz.set_arg(dl);
                 			String[] tab=new String[dl+1];//wejscia po jednym znaku, na koncu wyjscie
                 			for(int q=0; q<dl; q++){
                 				tab[q]=Character.toString(line[0].charAt(q));
                 			}
                 			tab[dl]=line[1];
                 			
                 			dane.add(tab);
                 		}
                 		int size=Wiersz.Liczba_Argumentow();
                		String[] kolumny=new String[size];
                		for(int q=0; q<size; q++){
                			kolumny[q]=String.valueOf(q+1);
                		}
                		Plik.setNazwy(kolumny);
                		for(String s : kolumny){
                			txt.append(s+",");
                		}
                		txt.append("\n");
                 	}
                 
                 // Every row in dane is echoed, including any it held before this read.
                 for(String w[] : dane){//wypisuje do gui
                        for(String s : w){
                                txt.append(s + " ");
                        }
                        txt.append("\n");
                 	}                 
             } catch (Exception e){//jesli wystapil jakis blad odczytu
                 // Any failure clears txt and dane, but Wiersz and Plik may keep what was set
                 // before it.
                 txt.setText("");
                 dane.clear();
                 txt.append("ERROR");
                 e.printStackTrace();
             }
         }
        label.setText(Plik.Plik_z_danymi());
        return dane;
        
    }
    
    @Override
    public void done(){
    	try{
    		// get() returns the list this worker filled; an exception from doInBackground is only
    		// printed here.
    		dane=get();//zwraca obiekt ktory zwracam z metody doInBackground
    	}catch(InterruptedException e){
    		e.printStackTrace();
    	} catch (ExecutionException e) {
			e.printStackTrace();
		}
    }
}
