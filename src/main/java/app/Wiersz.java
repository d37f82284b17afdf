/*
 * Represents one row as an array of 0/1 argument bytes plus a byte value, with a shared argument
 * count and reference row fixed by set_arg. Drzewo builds and merges sets of these rows, so
 * equality and hashing cover both the arguments and the value. set0 replaces the value with the
 * count of zero arguments, which changes the hash of a row already held in a set. compare_to and
 * zmienna_niezbedna inspect where the 1 arguments lie.
 */
package app;

import java.util.Arrays;

public class Wiersz implements Cloneable {

    private final byte[] argumenty;
    private byte wartosc;
    /**
     * Number of arguments per row, shared by all rows; it is zero until set_arg runs.
     */
    private static int dl;
    /**
     * Row returned by wiersz_samych_zer, built by set_arg with every argument 0 and the value 1;
     * it is null before set_arg.
     */
    private static Wiersz ze;

    public static Wiersz wiersz_samych_zer() {

        return ze;
    }

    public static int Liczba_Argumentow() {

        return dl;
    }

    public static void set_arg(int l_arg) {

        dl = l_arg;
        byte[] tab = new byte[dl + 1];
        tab[dl] = 1;
        ze = new Wiersz(tab);
    }

    /*
     * tworzy wiersz na podstawie tablicy bitów, gdzie ostatni element
     * jest wartością wiersza
     */
    public Wiersz(byte[] arg) {

        // The last entry is the value, so an array of length 4 gives three arguments.
        int dl = arg.length - 1;
        argumenty = new byte[dl];
        wartosc = arg[dl];

        for (int q = 0; q < dl; q++) {

            argumenty[q] = arg[q];
        }

    }

    /*
     * tworzy wiersz na podstawie tablicy bitów i wartości kofaktora
     */
    public Wiersz(byte[] arg, byte wart) {

        // Every entry of arg becomes an argument, and the value comes separately.
        int dl = arg.length;
        argumenty = new byte[dl];
        wartosc = wart;

        for (int q = 0; q < dl; q++) {

            argumenty[q] = arg[q];
        }

    }

    public int LiczbaArg() {

        return argumenty.length;
    }

    public String getLine() {
        StringBuilder s = new StringBuilder();

        for (int q = 0; q < argumenty.length; q++) {

            s.append(argumenty[q]);

        }
        s.append(" ");
        s.append(wartosc);

        return s.toString();
    }

    /**
     * Returns the internal array, so writes through it alter this row and its hash.
     */
    public byte[] getArgumenty() {

        return argumenty;
    }

    public byte getElem(int x) {

        return argumenty[x];
    }

    public byte getWartosc() {

        return wartosc;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 17 * hash + Arrays.hashCode(this.argumenty);
        hash = 17 * hash + this.wartosc;
        return hash;
    }

    @Override
    public boolean equals(Object ob) {
        if (this == ob) {
            return true;
        }
        if (ob == null) {
            return false;
        }
        if (getClass() != ob.getClass()) {
            return false;
        }

        final Wiersz other = (Wiersz) ob;
        if (other.getWartosc() != this.getWartosc()) {
            return false;
        }

        if (other.LiczbaArg() != this.LiczbaArg()) {

            return false;
        }

        for (int q = 0; q < this.LiczbaArg(); q++) {
            if (this.getElem(q) != other.getElem(q)) {
                return false;
            }

        }

        return true;
    }

    /**
     * Returns the index of the only argument equal to 1, or -1 when none or several are 1; for
     * 0100 it returns 1.
     */
    public int zmienna_niezbedna() {

        int liczba1 = 0;
        for (int q = 0; q < LiczbaArg(); q++) {
            if (argumenty[q] == 1) {

                liczba1++;
            }

        }

        if (liczba1 != 1) {
            return -1;

        }

        for (int q = 0; q < LiczbaArg(); q++) {
            if (argumenty[q] == 1) {

                return q;
            }

        }
        return -1;
    }

    /**
     * The count is kept in a byte, which set0 stores as the value.
     */
    public byte liczba0() {

        byte x = 0;
        int size = argumenty.length;

        for (int q = 0; q < size; q++) {

            if (argumenty[q] == 0) {

                x++;
            }

        }
        return x;
    }

    // -1 gdy this ma większą wartość, a jego jedynki zawierają się w jedynkach w;
    // 1 w sytuacji odwrotnej; w pozostałych przypadkach 0
    public int compare_to(Wiersz w) {

        int x = this.getWartosc();
        int y = w.getWartosc();

        // Rows with equal values never count as related, even when they are identical.
        if (x == y) {
            return 0;
        }

        int len = argumenty.length;
        // Arguments are compared over this row's length; for this 110 with value 2 against w 111
        // with value 1, no 1 of this meets a 0 in w, so the result is -1.
        if (x > y) {
            for (int q = 0; q < len; q++) {
                if ((argumenty[q] == 1) & (w.argumenty[q] == 0)) {
                    return 0;
                }
            }
            return -1;
        } else {
            for (int q = 0; q < len; q++) {
                if ((w.argumenty[q] == 1) & (argumenty[q] == 0)) {
                    return 0;
                }
            }
            return 1;
        }
    }

    @Override
    public Wiersz clone() {
        int len = argumenty.length;
        // Lays out the arguments and then the value, in the shape that the one-array constructor
        // reads back.
        byte[] nowe = new byte[len + 1];

        for (int q = 0; q < len; q++) {
            nowe[q] = argumenty[q];

        }

        nowe[len] = wartosc;
        return new Wiersz(nowe);
    }

    public void set0() {

        wartosc = liczba0();

    }

}
