package app;

import java.util.HashSet;
import java.util.Iterator;

public class Nd{
		private final byte Xj;
		private boolean czy;
		Nd a;
		Nd b;
		Nd c;
		private HashSet<Wiersz> k;// przechowuje zbiory argumentów
		
		/**
		 * Children a, b and c and the set k start as null. getK() returns null until setK is
		 * called.
		 */
		public Nd(byte val, boolean komp){
			Xj=val;
			czy=komp;
			a=null;
			b=null;
			c=null;
			k=null;
		}

		public boolean isComp() {
			return czy;
		}

		public byte getXj() {
			return Xj;
		}

		public void setComp(boolean comp) {
			czy = comp;
		}

		public HashSet<Wiersz> getK() {
			return k;
		}

		/**
		 * Replaces k with a fresh set of clones of the given rows. Later changes to the passed set
		 * do not reach this node.
		 */
		public void setK(HashSet<Wiersz> komplement) {
                    if(komplement==null)
                        throw  new IllegalArgumentException("komplement==null Xj="+Xj);
			k=new HashSet<>();
                        Iterator<Wiersz> i=komplement.iterator();
                        while(i.hasNext()){
                            Wiersz w=i.next();
                            k.add(w.clone());
			}
		}
		
		
	}
