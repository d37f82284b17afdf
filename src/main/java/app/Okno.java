/*
 * Builds and shows a fixed-size Swing window with a data area, a result area, a third area for
 * reduced results and a combo box. Reading a file calls execute on a WczytanieDanych built around
 * a fresh Dane list and enables Calculate, which passes that list with the chosen options to
 * TabPor and then disables itself. Picking a combo entry stores it in the static field selected
 * and asks Przetwarzanie to reduce it into the third area, chosen by the extension of
 * WczytanieDanych.plik. The save buttons and Check all take the third area's text and build output
 * names from WczytanieDanych.st and selected.
 */
package app;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Class Okno.
 */
public class Okno{
		
	/**
	 * Static, so shared by all handlers; it stays null until a combo entry is picked or Check all
	 * runs, and the Save and reduct handler reads it to name its output file.
	 */
	private static String selected; 
	private JFrame frmByskawica;
	private JTextArea textAreaDane;
	private JTextArea textAreaWynik;
	private JTextArea textAreaWynik_3;
	/**
	 * Replaced by a new list on every read; the same reference goes to WczytanieDanych and later
	 * to TabPor, so Calculate sees the list created by the most recent read.
	 */
	private LinkedList<String[]> Dane;
	private JLabel label_czas;
	private JRadioButton minimalne;
	private JRadioButton najmniejsze;
	private JRadioButton rses;
	private JRadioButton pla;
	private JCheckBox chckbxPokaZmienneNiezbdne;
	private JLabel lblPlik;
	private JLabel lblLiczbaWynikow;
	public static void main(String[] args) {
		// The window is built and shown on the event dispatch thread; an exception during
		// construction is only printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Okno window = new Okno();
					window.frmByskawica.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public Okno() {
		initialize();
	}
	
	private void initialize(){
		frmByskawica = new JFrame();
		frmByskawica.getContentPane().setBackground(new Color(0,0,0));
		frmByskawica.getContentPane().setForeground(new Color(0, 0, 0));
		frmByskawica.setTitle("Lightning 2.1");
		frmByskawica.setForeground(Color.BLACK);
		frmByskawica.setBackground(Color.BLACK);
		frmByskawica.setResizable(false);
		frmByskawica.setBounds(100, 100, 1200, 530);
		frmByskawica.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With a null layout every component is placed only by its setBounds, so each one added
		// below needs explicit bounds.
		frmByskawica.getContentPane().setLayout(null);
		textAreaDane = new JTextArea();
		textAreaDane.setEditable(false);
		textAreaDane.setWrapStyleWord(true);
		textAreaDane.setFont(new Font("Arial", Font.BOLD, 16));
		textAreaDane.setBounds(10, 54, 330, 376);
		// The scroll pane, not the text area, is added to the content pane, so the pane's bounds
		// decide where the area appears.
		JScrollPane scroll = new JScrollPane (textAreaDane);
	    scroll.setBounds(10, 54, 330, 376);
		frmByskawica.getContentPane().add(scroll);
		
		textAreaWynik = new JTextArea();
		textAreaWynik.setFont(new Font("Arial", Font.BOLD, 16));
		textAreaWynik.setBounds(370, 54, 330, 376);
		JScrollPane scroll2 = new JScrollPane (textAreaWynik);
	    scroll2.setBounds(370, 54, 330, 376);
		frmByskawica.getContentPane().add(scroll2);
		
		textAreaWynik_3 = new JTextArea();
		textAreaWynik_3.setFont(new Font("Arial", Font.BOLD, 16));
		JScrollPane scroll3 = new JScrollPane (textAreaWynik_3);
	    scroll3.setBounds(730, 79, 330, 351);
		frmByskawica.getContentPane().add(scroll3);
		
		JButton zapisz=new JButton("Save to file");
		zapisz.setBounds(1070, 370, 100, 50);
		frmByskawica.add(zapisz);
		zapisz.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setDialogTitle("Specify a file to save");
				fileChooser.showSaveDialog(frmByskawica);
				File fileToSave = fileChooser.getSelectedFile();
				// Saves the third area's text to the file picked in the dialog.
				Przetwarzanie.zapisDoPliku(textAreaWynik_3.getText(),fileToSave);
			}
		});
		
		JButton reduct=new JButton("Save and reduct");
		reduct.setBounds(1070, 300, 100, 50);
		frmByskawica.add(reduct);
		reduct.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
                            String file;
                            try {
                                // Output goes to the working directory; if its canonical path
                                // fails, the prefix is empty and the name starts with the
                                // separator. For st "Data.PLA" and selected " 1 3 " the name ends
                                // in "data-[1-3]".
                                file = new File(".").getCanonicalPath();
                            } catch (IOException ex) {
                                file="";
                            }
                            Przetwarzanie.dekompozycja(textAreaWynik_3.getText(),new File(file+File.separator+WczytanieDanych.st.toLowerCase().replace(".pla", "")+"-["+selected.trim().replaceAll(" ","-")+"]"));
			}
		});
		String[] zbiory = {""};
        // Declared final so the anonymous listeners below can read it.
        final JComboBox<String> listaZbiorow = new JComboBox<String>(zbiory);
        listaZbiorow.setBounds(730, 54, 330, 25);
        frmByskawica.getContentPane().add(listaZbiorow);

		listaZbiorow.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// selected is updated before the reduction, so a later Save and reduct names its
				// file after this entry.
				selected = listaZbiorow.getSelectedItem().toString();
				// Only names ending in "tab" or "pla", in any letter case, trigger a reduction;
				// with any other extension this handler leaves the third area as it was.
				if(WczytanieDanych.plik.getName().toLowerCase().endsWith("tab"))
					Przetwarzanie.redukcja(selected, textAreaWynik_3);
				else if(WczytanieDanych.plik.getName().toLowerCase().endsWith("pla"))
					Przetwarzanie.redukcjaPla(selected, textAreaWynik_3);
			}
		});
		
		
		JButton checkAll = new JButton("Check all..");
		checkAll.setBounds(1070,250,100,50);
		frmByskawica.add(checkAll);
		// For each entry, reduces it, decomposes the result to a file, reads back that file's
		// "_result.pla" companion and appends to a summary; at the end the whole summary is
		// written to one timestamped file.
		checkAll.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				int sum = listaZbiorow.getItemCount();
				System.out.println(sum);
				StringBuilder sb = new StringBuilder();
				String filetmp="";
                // Runs entries 1 to sum-1, skipping only the first, empty entry. With 5 entries,
                // items 1, 2, 3 and 4 are processed.
                for(int i = 1; i< sum; i++){
					// Always uses the PLA reduction, whatever format was read. It must run before
					// dekompozycja, which takes the text it leaves in the third area, and selected
					// is set next, before the file name tmp is built.
					Przetwarzanie.redukcjaPla(listaZbiorow.getItemAt(i), textAreaWynik_3);
					selected = listaZbiorow.getItemAt(i);
                    try {
                            filetmp = new File(".").getCanonicalPath();
                    } catch (IOException ex) {
                            System.out.println("Blad Okno checkall");
                            filetmp="";
                    }
                    String tmp = filetmp+File.separator+WczytanieDanych.st.toLowerCase().replace(".pla", "")+"-["+selected.trim().replaceAll(" ","-")+"]";
                    System.out.println("Przed: "+tmp);
                    Przetwarzanie.dekompozycja(textAreaWynik_3.getText(),new File(tmp));
                    
                    FileInputStream fstream = null;
					try {
						System.out.println("Po: "+tmp);
						// Expects dekompozycja to have written this file; if it is missing, the
						// exception is printed, fstream stays null and new InputStreamReader(null)
						// throws NullPointerException, ending the handler.
						fstream = new FileInputStream(tmp+"_result.pla");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
                    BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
                    String strLine = "";
                    try {
						while ((strLine = br.readLine()) != null)   {
						    // A line starting with "[" counts only when it is followed by an empty
						    // line and then another "[" line. The pair is recorded together with
						    // l, the number of comma-separated parts of the second line. For
						    // example, "[a,b,c]" gives l=3.
						    if(strLine.startsWith("[")){
						    	String str = strLine;
						    	strLine=br.readLine();
						    	if(strLine.equals("")){
						    		strLine = br.readLine();
							    	if(strLine.contains("[")){
									    System.out.print(str+"  ");
									    System.out.println(strLine);
									    sb.append("    "+str+" ");
									    sb.append(strLine);
									    sb.append(" l="+strLine.split(",").length);
									    str="";
							    	}
						    	}
						    }else if(strLine.contains("Reducing")){
						    	br.readLine();
						    	strLine = br.readLine();
							    System.out.print(strLine+" ---->   ");
							    sb.append(System.getProperty("line.separator"));
							    sb.append(selected+": "+strLine+" ---->   ");
						    }
						    
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
						
                    // The reader is closed inside the loop, so each result file is released before
                    // the next entry is processed.
                    try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
                FileWriter fileWriter = null;
                try {
					// The name has minute resolution, so two runs within one minute use the same
					// name and FileWriter replaces the earlier content; the file lands in the
					// working directory with the prefix "all-".
					String fileName = new SimpleDateFormat("yyyyMMddHHmm'.txt'").format(new Date());
					fileWriter = new FileWriter(new File("all-"+fileName));
					BufferedWriter bw = new BufferedWriter(fileWriter);
		            bw.write(sb.toString());
		            bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
                
                
			}
		});
		
		
		JMenuBar menuBar = new JMenuBar();
		menuBar.setForeground(Color.WHITE);
		menuBar.setBackground(new Color(0,0,0));
		// The menu bar sits in the null-layout content pane like any other component, so it needs
		// bounds too; it spans 714 of the 1200 pixels.
		menuBar.setBounds(0, 0, 714, 21);
		frmByskawica.getContentPane().add(menuBar);
		
		JMenu mnPlik = new JMenu("File");
		mnPlik.setForeground(Color.WHITE);
		
		menuBar.add(mnPlik);
		
		
		JMenuItem mntmZamknij = new JMenuItem("Close");
		mntmZamknij.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.exit(0);
			}
		});
		
		
		JMenu mnObliczenia = new JMenu("Computing");
		mnObliczenia.setForeground(Color.WHITE);
		menuBar.setBackground(new Color(0,0,0));
		menuBar.add(mnObliczenia);
		
		
		final JMenuItem mntmTablicaPorwna = new JMenuItem("Calculate..");
                //Ustawienie skrótów i tooltipów
		mntmTablicaPorwna.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,0));
		// Calculate stays disabled until a read has been started from the File menu.
		mntmTablicaPorwna.setEnabled(false);
		mntmTablicaPorwna.setToolTipText("Read data");
		mntmTablicaPorwna.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// b is true for minimal sets and false for the smallest ones; the button group
				// keeps only one selected, and minimal is the default.
				boolean b=true;
				if(minimalne.isSelected())
					b=true;
				if(najmniejsze.isSelected())
					b=false;

				TabPor t = new TabPor(Dane, textAreaWynik, label_czas,b, chckbxPokaZmienneNiezbdne, rses.isSelected(), lblLiczbaWynikow, listaZbiorow);
				try {
					label_czas.setText("");
					t.execute();
					// Disabled right after execute returns, so each calculation needs a new read
					// first.
					mntmTablicaPorwna.setEnabled(false);
					mntmTablicaPorwna.setToolTipText("Read data");
				} catch(Exception e){
					System.out.println(e);}
			}
		});
		mnObliczenia.add(mntmTablicaPorwna);
		
		JMenuItem mntmOtwrz = new JMenuItem("Read from file");
		mntmOtwrz.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,0));
		
		mntmOtwrz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				// A fresh list per read, so TabPor never gets a list from an earlier read; b
				// passes whether RSES is the chosen format.
				Dane = new LinkedList<String[]>();
				boolean b =rses.isSelected();
				WczytanieDanych w = new WczytanieDanych(textAreaDane,textAreaWynik,Dane,lblPlik,b, lblLiczbaWynikow);

				try {
					w.execute();
					// Calculate is enabled as soon as execute returns.
					mntmTablicaPorwna.setEnabled(true);
					mntmTablicaPorwna.setToolTipText("rozpocznij obiczenia");
				} catch(Exception e){
					System.out.print(e);}
				
			}
		});
		mnPlik.add(mntmOtwrz);

		mnPlik.add(mntmZamknij);
		
		// The group makes the two mode buttons exclusive; each listener only recolors its button,
		// green when selected and black otherwise.
		ButtonGroup gr = new ButtonGroup();
		minimalne = new JRadioButton("Minimal sets of arguments", true);
		minimalne.setForeground(new Color(10, 190, 91));
		minimalne.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent arg0) {
					if(minimalne.isSelected())
						minimalne.setForeground(new Color(10, 190, 91));
					else 
						minimalne.setForeground(Color.black);
				}
			
		});
		
		
		minimalne.setToolTipText("oblicza wszystkie minimalne zbiory argumentów");
		najmniejsze = new JRadioButton("The smallest sets of arguments");
		najmniejsze.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent arg0) {
				if(najmniejsze.isSelected())
					najmniejsze.setForeground(new Color(10, 190, 91));
				else
					najmniejsze.setForeground(Color.black);
				
			}
		});
		najmniejsze.setToolTipText("oblicza tylko najmniej liczne zbiory argumenów");
		
		gr.add(minimalne);
		gr.add(najmniejsze);
		mnObliczenia.add(minimalne);
		mnObliczenia.add(najmniejsze);
		
		// The checkbox object itself, not its current state, is handed to TabPor.
		chckbxPokaZmienneNiezbdne = new JCheckBox("show essential variables in results");
		chckbxPokaZmienneNiezbdne.setForeground(new Color(0, 0, 0));
		chckbxPokaZmienneNiezbdne.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if(chckbxPokaZmienneNiezbdne.isSelected())
					chckbxPokaZmienneNiezbdne.setForeground(new Color(120, 100, 30));
				else
					chckbxPokaZmienneNiezbdne.setForeground(Color.black);
				
			}
		});
		chckbxPokaZmienneNiezbdne.setToolTipText("pokazuje zmienne niezbędne w wynikach obliczeń");
		mnObliczenia.add(chckbxPokaZmienneNiezbdne);
		
		//menu formatu danych
		JMenu mnFormatDanych = new JMenu("Data format");
		mnFormatDanych.setForeground(Color.WHITE);
		menuBar.add(mnFormatDanych);
		
		// RSES and PLA are exclusive, with RSES selected by default; only rses.isSelected() is
		// passed on, so choosing PLA shows up as that flag being false.
		ButtonGroup g = new ButtonGroup();
		rses = new JRadioButton("RSES (tab)");
		rses.setForeground(new Color(10, 190, 91));
		rses.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent arg0) {
				if(rses.isSelected())
					rses.setForeground(new Color(10, 190, 91));
				else 
					rses.setForeground(Color.black);
					
			}
			
		});
		rses.setSelected(true);
		mnFormatDanych.add(rses);
		pla = new JRadioButton("PLA");
		pla.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent arg0) {
				if(pla.isSelected())
					pla.setForeground(new Color(10, 190, 91));
				else 
					pla.setForeground(Color.black);
			}
		});
		mnFormatDanych.add(pla);
		g.add(rses);
		g.add(pla);
		
		JLabel lblDane = new JLabel("Data");
		lblDane.setForeground(new Color(255, 255, 255));
		lblDane.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblDane.setBounds(10, 32, 46, 14);
		frmByskawica.getContentPane().add(lblDane);
		
		JLabel lblWynik = new JLabel("Result");
		lblWynik.setForeground(new Color(255, 255, 255));
		lblWynik.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblWynik.setBounds(370, 32, 73, 17);
		frmByskawica.getContentPane().add(lblWynik);
		
		label_czas = new JLabel("");
		label_czas.setForeground(Color.WHITE);
		label_czas.setToolTipText("pokazuje czas obliczeń w milisekundach");
		label_czas.setBounds(10, 436, 236, 14);
		frmByskawica.getContentPane().add(label_czas);
		
		lblPlik = new JLabel("");
		lblPlik.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblPlik.setForeground(Color.WHITE);
		lblPlik.setBounds(66, 30, 257, 18);
		frmByskawica.getContentPane().add(lblPlik);
		
		JLabel lblautorzy = new JLabel("Author: Jan Kowalski, Anna Nowak");
		lblautorzy.setForeground(Color.YELLOW);
		lblautorzy.setBounds(15, 461, 445, 14);
		frmByskawica.getContentPane().add(lblautorzy);
		
		lblLiczbaWynikow = new JLabel("");
		lblLiczbaWynikow.setBackground(Color.BLACK);
		lblLiczbaWynikow.setToolTipText("liczba obliczonych zbiorów argumenów");
		lblLiczbaWynikow.setFont(new Font("Tahoma", Font.BOLD, 16));
		lblLiczbaWynikow.setForeground(Color.WHITE);
		lblLiczbaWynikow.setBounds(458, 32, 142, 14);
		frmByskawica.getContentPane().add(lblLiczbaWynikow);
	}
}
