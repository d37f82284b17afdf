/*
 * Runs the decomposition of the loaded rows on a Swing worker thread. Each input row goes to a Por
 * task that writes into the shared set tp through a synchronized view. After all tasks finish, the
 * optional search for indispensable variables and the contradiction check read tp. A root Tab
 * built from tp is then split level by level by dzielenie, each table becoming either a complement
 * leaf or a split node in drzewo. Results and elapsed time go to the passed text area and labels.
 */
package app;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

public class TabPor extends SwingWorker<Void, Void>{
	private HashSet<Wiersz> tp;
	private LinkedList<String[]> dane;
	private JTextArea txt;
	private JLabel czas_label;
	private JLabel ilosc_label;
	private boolean min;
	private JCheckBox check_box;
	private String nieokreslona;
        private JComboBox <String>listaZbiorow;
	
	/**
	 * format picks the undefined-value marker passed to Por: "?" when true, "-" otherwise; b goes
	 * to Drzewo.
	 */
	public TabPor(LinkedList<String[]> d, JTextArea t, JLabel czas, boolean b, JCheckBox ch, boolean format, JLabel ile, JComboBox<String> listaZbiorow) {
            txt=t;
            dane=d;
            czas_label=czas;
            ilosc_label=ile;
            tp=new HashSet<Wiersz>(dane.size());
            min=b;
            check_box=ch;
            if(format) nieokreslona="?";
            else nieokreslona="-";
            this.listaZbiorow=listaZbiorow;
	}
        
        @Override
	public Void doInBackground() throws Exception{
		try{
			txt.setText("");
			long start=System.currentTimeMillis();
			ListIterator<String[]> iter=dane.listIterator();
                        Set<Wiersz> TP=Collections.synchronizedSet(tp);
			Runtime r=Runtime.getRuntime();
			// One thread per available processor; each task gets the whole list and its own row
			// index.
			ExecutorService pool=Executors.newFixedThreadPool(r.availableProcessors());
			LinkedList<Future<Byte>> wp=new LinkedList<Future<Byte>>();
			while(iter.hasNext()){
				Future<Byte> wynik=pool.submit(new Por(TP, dane, iter.nextIndex(), nieokreslona));
				wp.add(wynik);
				iter.next();
			}
			// The submitted tasks still run; the pool only takes no more.
			pool.shutdown();
			// Waiting on every future orders the task writes before the plain reads of tp below; a
			// failed task's ExecutionException ends the run in ERROR.
			for(Future<Byte> res : wp){
				try{
					res.get();
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

            // This empties the caller's list itself.
            dane.clear();
                    
            
            if(check_box.isSelected()){//poszukiwanie zmiennych niezbednych
            	HashSet<Integer> zmienne_niezbedne = new HashSet<Integer>(Wiersz.Liczba_Argumentow());
            	int pom=-1;
            	for(Wiersz w : tp){
            		// -1 means the row contributes no column; the set keeps each index once, and
            		// the indices pick names from Plik.getNazwy.
            		pom=w.zmienna_niezbedna();
            		if(pom!=-1){
            			zmienne_niezbedne.add(pom);
            		}
            	}
            	if(zmienne_niezbedne.isEmpty()) txt.append("brak zmiennych niezbędnych\n");
            	else{
            		txt.append("zmienne niezbędne: ");
            		for (int q : zmienne_niezbedne) {
                		String tmp=Plik.getNazwy()[q]+" ";
                		txt.append(tmp);
            		}
            		txt.append("\n");
            		Plik.doPliku(zmienne_niezbedne, "zmienne_niezbędne");
            	}            	
            }
            
            // An all-zero row also makes czy_jest_komp below return true, so this message is
            // always followed by ERROR.
            if(tp.contains(Wiersz.wiersz_samych_zer())){
        		txt.append("FUNKCJA SPRZECZNA\n");
        	}
			
			byte l=0;
			// czy_jest_komp also returns true for an empty or single-row tp, so only two or more
			// rows without an all-zero row reach splitting; the root holds its own copy of tp.
			Tab tab=new Tab(l, 1, tp);
			if(tab.czy_jest_komp(tp)==true){//sprawdzam czy wiersze w tabeli stanowia par igir
                            throw new IllegalArgumentException("komplement w przykladzie");
                        }//to oznacza ze plik z przykladami jest bledny
			LinkedList<Tab> lista1=new LinkedList<Tab>();//dwie listy uzywane na zmiane
			lista1.add(tab);
			LinkedList<Tab> lista2=new LinkedList<Tab>();
			boolean czy=false;
			boolean x=true;
			Drzewo drzewo=new Drzewo(min);
			// lista1 and lista2 swap roles each pass; the loop ends at the first level that yields
			// no tables, when every table has become a leaf.
			do{
				if(x){//czy ma ustawic lista2 na tablice glowna
					lista2=dzielenie(lista1, drzewo);
				}else{
					lista1=dzielenie(lista2, drzewo);}
					if(x){czy=!lista2.isEmpty();}else{czy=!lista1.isEmpty();}
					x=!x;
			}while(czy==true);
			drzewo.scalanie();
			drzewo.czyszczenie();
			drzewo.print(txt, ilosc_label, listaZbiorow);
			// obliczamy czas zakonczenia
			long koniec = System.currentTimeMillis();
			long czas = koniec - start;
			czas_label.setText("czas obliczeń "+Long.toString(czas)+" ms");
		}
		catch (Exception e){
			txt.append("ERROR");
			e.printStackTrace();
		}
            return null;
	}
	
	
	/**
	 * Turns every table either into a leaf handed to drzewo or into two child tables on the next
	 * level.
	 */
	private static LinkedList<Tab> dzielenie(LinkedList<Tab> dane, Drzewo drzewo){
		LinkedList<Tab> lis=new LinkedList<Tab>();
		Iterator<Tab> it=dane.iterator();
		while(it.hasNext()){
			Tab tw = it.next();
			// Passes the table's own set, so a complement is rewritten in place before setK
			// receives it.
			boolean czy_komplement=tw.czy_jest_komp(tw.getWiersze());
			// A complement leaf is marked by variable -11 and flag true; a split node carries the
			// chosen column and false.
			if(czy_komplement==true){
                                Nd n=new Nd((byte) -11, true);
                                HashSet<Wiersz> komplement=tw.getWiersze();
                                n.setK(komplement);
                                drzewo.dodaj(n, tw.getLevel(), tw.getNr());
			}else{
				byte Xj=tw.zmienna_do_podzialu();
				drzewo.dodaj(new Nd(Xj, false), tw.getLevel(), tw.getNr());
				// kof_0 gets every row with column Xj set to 0 and a 1 appended; kof_1 gets
				// unchanged copies of just the rows that already had 0 in Xj.
				HashSet<Wiersz> kof_0=new HashSet<Wiersz>(tw.getWiersze().size());
				HashSet<Wiersz> kof_1 = new HashSet<Wiersz>();
				Iterator<Wiersz> iter_po_wierszach_danej_tablicy=tw.getWiersze().iterator();
				while(iter_po_wierszach_danej_tablicy.hasNext()){
					Wiersz wiersz_tmp=iter_po_wierszach_danej_tablicy.next();
					int size=wiersz_tmp.LiczbaArg();
					byte[] arg=new byte[size+1];
					arg[size]=1;
					for(int q=0; q<size; q++){
						arg[q]=wiersz_tmp.getElem(q);
					}
					if(arg[Xj]==0)
							{
                                                            kof_1.add(wiersz_tmp.clone());
                                                        }
					arg[Xj]=0;
					kof_0.add(new Wiersz(arg));
				}

				// Children are numbered 2(nr-1)+1 and 2(nr-1)+2, so level k uses numbers 1 to 2^k:
				// root 1 yields 1 and 2, table 2 yields 3 and 4.
				long nm=2*(tw.getNr()-1)+1;
				long nm2=nm+1;
				byte b=tw.getLevel();
				b++;
				lis.add(new Tab(b, nm , kof_0));
				lis.add(new Tab(b, nm2 , kof_1));
			}
		}
		return lis;
	}
}
