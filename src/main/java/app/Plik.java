/*
 * Keeps the data-file name and the variable names in static fields and writes a list of chosen
 * variables to a text file. setPlik and setNazwy must run before doPliku, which names the file
 * from the data-file name and co, so "dane" and "x" give "dane_x.txt", and writes nazwy[w] for
 * each index w in the set.
 */
package app;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class Plik {
    private static String plik_z_danymi;
    private static String[] nazwy;
    
    public static void setPlik(String d){
        plik_z_danymi=d;
    }
    
    public static String Plik_z_danymi(){return plik_z_danymi;}
    
    public static void doPliku(HashSet<Integer> dane,String co){
        StringBuilder s=new StringBuilder();
        s.append(plik_z_danymi);
        s.append("_");
        s.append(co);
        s.append(".txt");
        String nazwa=s.toString();
        File f=new  File(nazwa);
        // Try-with-resources closes the stream; writeBytes keeps only the low byte of each char,
        // and HashSet order is unspecified.
        try(DataOutputStream out=new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)))){
            out.writeBytes("zmienne niezbedne: ");
            for (Integer w : dane) {
                out.writeBytes(nazwy[w]+" ");
            }
            out.flush();
        }catch (IOException e){
            e.printStackTrace();
        }
            
    }
    
    public static String[] getNazwy(){
        return nazwy;
    }
    public static void setNazwy(String[] nazwy){
        Plik.nazwy=nazwy;
    }
}
