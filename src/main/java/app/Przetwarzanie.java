/*
 * Builds reduced copies of the data file last opened by WczytanieDanych, keeping only the chosen
 * input columns, and hands a text to an external decomposition program. redukcja handles the
 * attribute/OBJECTS table layout and redukcjaPla the .i/.p cube layout. Both first collect the
 * output as lines joined by the "++" marker, then split on it. They then drop every line that
 * reappears later, lower the row count by the number dropped and replace the text area's contents.
 * dekompozycja saves a text with zapisDoPliku, runs the jar on it and removes the saved file
 * afterwards.
 */
package app;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JTextArea;

public class Przetwarzanie {

    /**
     * selected lists the chosen columns as x-prefixed 1-based numbers separated by single spaces.
     * For "x2 x5" the header declares x2, x5 and y (3 attributes), and a row "1 0 ? 1 0 1" becomes
     * "0 0 1": tokens 2 and 5, then the last token. Any exception is only printed and leaves the
     * text area as it was.
     */
    public static void redukcja(String selected, JTextArea textAreaWynik_3) {
        try (FileReader reader = new FileReader(WczytanieDanych.plik)) {
            BufferedReader bufferedReader;


            bufferedReader = new BufferedReader(reader);

            String line, selected1 = selected;
            selected = selected.replace("x", "");
            int attributes = selected.split(" ").length;
            // One more for the output column y, declared last.
            attributes++;

            StringBuilder sb = new StringBuilder();
            sb.append("TABLE " + WczytanieDanych.plik.getName().split("\\.")[0] + "++");
            sb.append("ATTRIBUTES " + attributes + "++");

            System.out.println(selected);
            for (int x = 0; x < attributes; x++) {
                if (attributes - 1 == x) {
                    sb.append("y numeric 0++");
                } else {
                    sb.append("x" + selected.split(" ")[x] + " numeric 0++");
                }
            }


            String objects = "";


            int i = 0;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.toUpperCase().contains("OBJECTS")) {
                    //wylapywanie objects
                    System.out.println(line);
                    sb.append(line + "++");
                    // The second token is the source's object count, lowered at the end by the
                    // rows dropped.
                    objects = line.split(" ")[1];
                } else if (Character.isDigit(line.charAt(0)) || line.charAt(0) == '?') {

                    // Data rows start with a digit or the undefined value "?"; the picked values,
                    // each followed by a space, then the row's last token as y.
                    for (int x = 0; x < selected.split(" ").length; x++) {
                        sb.append(line.split(" ")[Integer.valueOf(selected.split(" ")[x]) - 1] + " ");
                    }
                    sb.append(line.split(" ")[line.split(" ").length - 1]);
                    sb.append("++");
                }
            }
            
            //redukcja wierszy: wiersz trafia do wyniku tylko przy ostatnim wystapieniu
            System.out.println(sb.toString());
            // Each line is compared with every later one, so the work grows with the square of the
            // line count; each dropped copy adds one to objectAfterReduction, so three equal rows
            // add two.
            String[] redukcjaWierszy = sb.toString().split("\\+\\+");
            int objectAfterReduction = 0;
            StringBuilder sb_poRedukji = new StringBuilder();
            for (int x = 0; x < redukcjaWierszy.length; x++) {
                boolean duplikat = false;
                for (int y = x + 1; y < redukcjaWierszy.length; y++) {
                    if (redukcjaWierszy[x].equals(redukcjaWierszy[y])) {
                        duplikat = true;
                        break;
                    }
                }
                if (duplikat)
                    objectAfterReduction++;
                else
                    sb_poRedukji.append(redukcjaWierszy[x] + System.getProperty("line.separator"));
            }


            // objects must hold a number: without an OBJECTS line it is empty, valueOf throws and
            // the text area is left unchanged. Below, (?i) matches the keyword in any case and $1
            // keeps it as written, so OBJECTS 10 with one dropped row becomes OBJECTS 9.
            int objectsInt = Integer.valueOf(objects);
            // Only the number on the OBJECTS line is lowered.
            String text = sb_poRedukji.toString().replaceFirst("(?im)^(objects )" + objectsInt + "$", "$1" + (objectsInt - objectAfterReduction));
            textAreaWynik_3.setText("");
            textAreaWynik_3.append(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites file with text; a write error is only printed, so the caller continues as if it
     * were saved.
     */
    public static void zapisDoPliku(String text, File file) {
        try {
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(text);
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The child gets the file's name rather than its path, so it looks for the input and writes
     * the _result.pla output relative to the working directory it inherits. The input file is
     * deleted once the child closes its output stream, or right after a start failure.
     */
    public static void dekompozycja(String text, File file) { //file - plik wejsciowy .pla
        zapisDoPliku(text, file);
        try {
            System.out.println("Dekompozycja:"+file.getAbsolutePath()+"_result.pla");
            Process p2 = new ProcessBuilder("java", "-jar", "MasterThesis.jar", file.getName(), file.getName() + "_result.pla").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader input = new BufferedReader(new InputStreamReader(p2.getInputStream()));
            String line = "";

            // Reading stdout until it closes waits for the child to finish writing; stderr is
            // discarded, so it cannot fill up and block the child.
            while ((line = input.readLine()) != null) {
                System.out.println(line);
            }
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file.delete()) {
            System.out.println(file.getName() + " is deleted!");
        } else {
            System.out.println("Delete operation is failed.");
        }

    }

    /**
     * selected holds 1-based input positions separated by single spaces, without an x prefix. For
     * "2 4" the .i line becomes ".i 2" and a cube "1011 1" becomes "01 1": characters 2 and 4 of
     * the input part, then the output part.
     */
    public static void redukcjaPla(String selected, JTextArea textAreaWynik_3) {
        System.out.println("wywolana metoda");
        int size = selected.split(" ").length;
        System.out.println("String selected: " + selected);
        String[] tab_selected = selected.split(" ");

        BufferedReader bufferedReader;
        FileReader reader = null;
        try {
            reader = new FileReader(WczytanieDanych.plik);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bufferedReader = new BufferedReader(reader);

        StringBuilder sb = new StringBuilder();

        try (bufferedReader) {
            String line, p = "";
            while ((line = bufferedReader.readLine()) != null) {
                System.out.println(line);


                /*przepisywanie wierszy*/
                if (line.equals("")) {
                    continue;
                }
                line = line.trim();

                if ((line.charAt(0) == '.') && (line.charAt(1) == 'i')) {
                    sb.append(".i " + size + "++");
                } else if ((line.charAt(0) == '.') && (line.charAt(1) == 'p')) {
                    // The old count stays text, used both to find the .p line again and to compute
                    // the new count.
                    p = line.split(" ")[1];
                    sb.append(line + "++");
                } else if (Character.isDigit(line.charAt(0)) || line.charAt(0) == '-') {
                    String[] tmp = line.split(" ");
                    String left = tmp[0];
                    String right = tmp[1];
                    for (int k = 0; k < size; k++) {
                        sb.append(left.charAt(Integer.valueOf(tab_selected[k]) - 1));
                    }
                    sb.append(' ' + right + "++");
                } else if (line.charAt(0) == '.') {
                    sb.append(line + "++");
                }

            }
            //redukcja wierszy: wiersz trafia do wyniku tylko przy ostatnim wystapieniu
            String[] redukcjaWierszy = sb.toString().split("\\+\\+");
            int objectAfterReduction = 0;
            StringBuilder sb_poRedukji = new StringBuilder();
            for (int x = 0; x < redukcjaWierszy.length; x++) {
                boolean duplikat = false;
                for (int y = x + 1; y < redukcjaWierszy.length; y++) {
                    if (redukcjaWierszy[x].equals(redukcjaWierszy[y])) {
                        duplikat = true;
                        break;
                    }
                }
                if (duplikat)
                    objectAfterReduction++;
                else
                    sb_poRedukji.append(redukcjaWierszy[x] + System.getProperty("line.separator"));
            }

            String text = sb_poRedukji.toString().replaceFirst("(?m)^\\.p " + p + "$", ".p " + (Integer.valueOf(p) - objectAfterReduction));
            textAreaWynik_3.setText("");
            textAreaWynik_3.append(text);

            //zakończenie przetwarzania pliku

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
