/*
 * Scans one row of a shared list against every later row and collects the rows picked by
 * Wiersz.compare_to; as a Callable, one instance per start index can run as its own task.
 */
package app;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.Callable;

public class Czyszczenie implements Callable<LinkedList<Wiersz>>{
    private LinkedList<Wiersz> dane;
    private int x;
    public Czyszczenie(LinkedList<Wiersz> d,int nr){
        x=nr;
        dane=d;
        
    }
    
    @Override
    public LinkedList<Wiersz> call() throws Exception{
        LinkedList<Wiersz> lis= new LinkedList<>();
        // x must be a valid index below dane.size(); otherwise listIterator or the first next()
        // throws.
        ListIterator<Wiersz> iter=dane.listIterator(x);
        Wiersz wiersz=iter.next();
        while(iter.hasNext()){ 
            Wiersz w=iter.next();
            // A positive result stores the start row once and ends the scan; a negative one stores
            // w and goes on, so lis can hold many rows; zero stores nothing.
            int porownanie=wiersz.compare_to(w);
            if(porownanie>0){//sprawdzam, czy wiersz oryginalny nie zawiera wiersza sprawdzanego
                                lis.add(wiersz);
                                break;
                            }else if(porownanie<0){//sprawdzam, czy wiersz sprawdzany zawiera się w wierszu oryginalnym
                                        lis.add(w);
                                        }
                                    }
        return lis;}
}
