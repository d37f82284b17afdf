/*
 * Compares the row at numer with each later row of dane and, for each pair whose decisions in
 * column dl differ, adds to the caller's set tp a Wiersz built from a 0/1 vector: 1 where the
 * values differ and neither is the marker nieokreslona, and 1 in the last cell.
 */
package app;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.Callable;

public class Por implements Callable<Byte> {
		private Set<Wiersz> tp;
		private LinkedList<String[]> dane;
		private int numer;
		private String nieokreslona;
		public Por(Set<Wiersz> s,LinkedList<String[]> d,int nr, String kreska){
			tp=s;
			dane=d;
			numer=nr;
			nieokreslona=kreska;
		}
			@Override
			public Byte call() {
				ListIterator<String[]> pom_iter=dane.listIterator(numer);
				
				int dl = Wiersz.Liczba_Argumentow();
				byte[]t=new byte[dl+1];// ostatni indeks trzyma informację o decyzji wiersza
				String[] a=pom_iter.next();
				while(pom_iter.hasNext()){//aktualnie sprawdzany wiersz
					String[] b=pom_iter.next();
					if(!a[dl].equals(b[dl])){//dwa wiersze z różnymi decyzjami
						
						for(int q=0;q<dl;q++){
							// For dl=3, marker "-", a {"1","-","0","T"} and b {"1","2","1","N"}
							// give t {0,0,1,1}.
							if(a[q].equals(nieokreslona)|b[q].equals(nieokreslona)){
								t[q]=0;
							}else if(a[q].equals(b[q])){
									t[q]=0;
							}else{
								t[q]=1;
							}
						}
						//wpisanie decyzji
						t[dl]=1;
						tp.add(new Wiersz(t));
					}
				}
				// Every call returns 3; the results reach the caller only through tp.
				return 3;
			}
	}
