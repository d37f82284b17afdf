package app;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A table of the splitting tree: level is its depth, and nr is its 1-based position within that
 * level.
 */
public class Tab {
	private final long nr;//aktualna tablica w budowie drzewa
	private final byte level;
	private HashSet<Wiersz> wiersze;
	
	
	public Tab(byte poziom, long num, HashSet<Wiersz>w) {
		nr=num;
		level=poziom;
		// The rows are copied, so later changes to the caller's set do not reach this table;
		// getWiersze returns this copy itself.
		wiersze=new HashSet<Wiersz>(w);
	}
	/**
	 * Picks the split column: among the columns holding 1 in the rows with the largest liczba0(),
	 * the one with the most 1s over all rows. Ties keep the lowest index.
	 */
	public byte  zmienna_do_podzialu(){
		int ZmiennaDoPodzialu=-5;
		LinkedList<Wiersz> wiersze_z_najw_liczba_zer=new LinkedList<Wiersz>();
		Iterator<Wiersz> it=wiersze.iterator();
		int najw_liczba_0=0;
		while(it.hasNext()){//wybieram wiersze ktore maja najwiecej 0 zeby pozniej zmniejszyc liczbe sprawdzen
			Wiersz pom=it.next();
			if(pom.liczba0()==najw_liczba_0){
				wiersze_z_najw_liczba_zer.add(pom);
			}
			else if(pom.liczba0()>najw_liczba_0){
				wiersze_z_najw_liczba_zer=new LinkedList<Wiersz>();
				wiersze_z_najw_liczba_zer.add(pom);
				najw_liczba_0=pom.liczba0();
			}
		}
		ArrayList<Wiersz> tab=new ArrayList<Wiersz>(wiersze);
		int liczba1=0;
		int najw_liczba_1_w_kol=0;
		if(wiersze_z_najw_liczba_zer.size()==1){//znalazl jeden wiersz co ma najwiecej zer..
			int rozmiar=Wiersz.Liczba_Argumentow();
			Wiersz wiersz_z_najw_liczba_0=wiersze_z_najw_liczba_zer.getFirst();
			for(int q=0; q<rozmiar; q++){//sprawdzam w tym wierszu ktore kolumny maja 1. Wybieram tylko z takich kolumn
				if(wiersz_z_najw_liczba_0.getElem(q)==1){
					liczba1=0;
					int size=tab.size();
					for(int i=0; i<size; i++){
						Wiersz pom=tab.get(i);
						if(pom.getElem(q)==1){
							liczba1++;
						}
					}
					if(liczba1>najw_liczba_1_w_kol){
						najw_liczba_1_w_kol=liczba1;
						ZmiennaDoPodzialu=q;
					}
				}

			}
		}
		else{
			byte[] kandydaci_na_zmienna=new byte[Wiersz.Liczba_Argumentow()];
			Iterator<Wiersz> ite=wiersze_z_najw_liczba_zer.iterator();
			int dl=Wiersz.Liczba_Argumentow();
			while(ite.hasNext()){//znalazl kilka wierszy co maja max liczbe zer..
				Wiersz w=ite.next();
				for(int q=0; q<dl; q++){
					if(w.getElem(q)==1){
                                                kandydaci_na_zmienna[q]=1;
                                            }
				}
			}
			for(int q=0; q<dl; q++){
				if(kandydaci_na_zmienna[q]==1){
					liczba1=0;
					int size=tab.size();
					for(int i=0; i<size; i++){
						Wiersz pom=tab.get(i);
						if(pom.getElem(q)==1){
							liczba1++;
						}
					}
					if(liczba1>najw_liczba_1_w_kol){
						najw_liczba_1_w_kol=liczba1;
						ZmiennaDoPodzialu=q;
					}
				}
			}
		}
		// Reached for an empty table or when the chosen rows hold no 1 at all.
		if(ZmiennaDoPodzialu<0){
			throw new IllegalArgumentException("zmienna_do_podzialu1<0");
		}
		// Indices above 127 do not fit a byte and make parseByte throw.
		return Byte.parseByte(ZmiennaDoPodzialu+"");//zmienna do podzialu
	}
	
	
	/**
	 * Changes w in place. It returns true for an empty set, replaces a single row by one row per 1
	 * it holds, and empties a set that contains the all-zero row.
	 */
	public boolean czy_jest_komp(HashSet<Wiersz> w){//sprawda czy wiersze to komplement igir
		if(w.isEmpty())
			return true;
		if(w.size()==1){//jesli tablica ma 1 wiersz..
                    Wiersz wiersz=w.iterator().next();
                    LinkedList<Wiersz>tmp=new LinkedList<Wiersz>();
                    int len=wiersz.LiczbaArg();
                    for(int q=0; q<len; q++){//..sprawdz w tym wierszu jakie wystepuja jedynki
                            if(wiersz.getElem(q)==1){
                                // Same layout as the rows built in TabPor.dzielenie: len entries
                                // plus a trailing 1.
                                byte[] tab_pom=new byte[len+1];
                                tab_pom[len]=1;
                                tab_pom[q]=1;
                                tmp.add(new Wiersz(tab_pom));//..i w ich miejsce umiesc igira
                            }
                    }
                    w.clear();
                    w.addAll(tmp);
                    return true;
		}
		else if(w.contains(Wiersz.wiersz_samych_zer())){
			w.clear();//..pusta kolumna sama 0..
			return true;
		}
		return false;
		
	}

    public HashSet<Wiersz> getWiersze() {
        return wiersze;
    }

    public long getNr() {
        return nr;
    }

    public byte getLevel() {
        return level;
    }
        
}
