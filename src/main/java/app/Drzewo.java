/*
 * Builds a binary tree of Nd nodes, merges it bottom-up into one set of Wiersz rows at the root,
 * then filters and reports that set. dodaj attaches each node by its number and depth. scalanie
 * walks down to unmerged nodes and, once both children of a node hold merged sets, combines them
 * with komplement and climbs back up. czyszczenie rescores the root rows by their zero count and
 * keeps either the rows no Czyszczenie task returns or the rows with most zeros, as min chooses.
 * print reads the root set, so the tree must be merged first.
 */
package app;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class Drzewo {

    /**
     * Root of the tree; it stays null until the first dodaj call.
     */
    private Nd ro = null;
    /**
     * Chooses the filtering branch in czyszczenie and the suffix of the output file name.
     */
    private boolean min;

    public Drzewo(boolean b) {

        min = b;
    }

    public void scalanie() {

        Nd pp = ro;

        for (;;) {

            // The descent assumes that every node it reaches whose children are not both merged
            // has two non-null children.
            if (!ro.isComp()) {
                if ((pp.b.isComp()) & (pp.c.isComp())) {

                    HashSet<Wiersz> kompl = komplement(pp.b.getK(), pp.c.getK(), pp.getXj(), Wiersz.Liczba_Argumentow());

                    pp.setK(kompl);
                    pp.setComp(true);
                    // The children are dropped once their sets are merged, so the walk upward
                    // never revisits them.
                    pp.b = null;
                    pp.c = null;

                    if (pp.a != null) {

                        pp = pp.a;

                    } else {
                        return;

                    }

                } else {

                    if (!pp.b.isComp()) {

                        pp = pp.b;

                    } else {

                        pp = pp.c;

                    }

                }

            } else {

                break;
            }

        }

        czyszczenie();

    }

    /**
     * The node numbered y at depth x is found by halving the range 1..2^x x-1 times; for x=2 and
     * y=3, sr=(1+4)/2=2 and 3>2, so the walk goes to c, and because y is odd the node becomes that
     * child's b.
     */
    public void dodaj(Nd node, int x, long y) {

        if (ro == null) {

            // The first call creates a fresh root from the node's Xj instead of linking the given
            // node.
            ro = new Nd(node.getXj(), false);
        } else {
            // zejście od korzenia do rodzica węzła o numerze y
            Nd pom = ro;
            long l = 1;
            long p = (long) Math.pow(2, x);
            long sr;

            for (int i = x - 1; i > 0; i--) {

                sr = (l + p) / 2;

                if (y > sr) {

                    pom = pom.c;
                    l = sr;
                } else {

                    pom = pom.b;
                    p = sr;

                }
            }

            if ((y % 2) == 0) {

                pom.c = node;
                pom.c.a = pom;

            } else {
                pom.b = node;
                pom.b.a = pom;

            }
        }
    }

    /**
     * Builds the merged set for variable Xj: rows of kofaktor0 get Xj set to 1 and the value 1,
     * rows of kofaktor1 are added unchanged, and both inputs are emptied. An empty kofaktor0
     * yields one row with only Xj set; for l_arg=3 and Xj=1 that row has the arguments 010 and the
     * value 1.
     */
    public HashSet<Wiersz> komplement(HashSet<Wiersz> kofaktor1, HashSet<Wiersz> kofaktor0, byte Xj, int l_arg) {

        HashSet<Wiersz> wynik = new HashSet<>();
        Iterator<Wiersz> iter = kofaktor0.iterator();
        if (kofaktor0.isEmpty()) {
            byte[] arg = new byte[l_arg + 1];
            arg[l_arg] = 1;
            arg[Xj] = 1;
            wynik.add(new Wiersz(arg));
        }

        while (iter.hasNext()) {

            Wiersz w = iter.next();
            // This is the row's own array, so the row inside kofaktor0 is altered too; that set is
            // cleared below.
            byte[] arg = w.getArgumenty();
            arg[Xj] = 1;
            wynik.add(new Wiersz(arg, (byte) 1));

        }

        wynik.addAll(kofaktor1);
        kofaktor0.clear();
        kofaktor1.clear();
        return wynik;
    }

    /**
     * Each root row becomes the names of its arguments equal to 1, separated by spaces, and goes
     * to the text area, the file and the combo box; ile shows the row count.
     */
    public void print(JTextArea txt, JLabel ile, JComboBox<String> listaZbiorow) {

        HashSet<Wiersz> res = ro.getK();
        int len = Wiersz.Liczba_Argumentow();

        ile.setText(res.size() + "");
        StringBuilder s = new StringBuilder();
        s.append(Plik.Plik_z_danymi());
        s.append("_");
        if (min) {
            s.append("minimalne_zb_arg");

        } else {
            s.append("najmniejsze_zb_arg");

        }
        s.append(".txt");

        String nazwa = s.toString();

        File f = new File(nazwa);

        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)))) {
            String[] nazwy = Plik.getNazwy();

            for (Wiersz w : res) {
                StringBuilder sb = new StringBuilder();
                for (int q = 0; q < len; q++) {
                    if (w.getElem(q) == 1) {
                        sb.append(nazwy[q]);
                        sb.append(" ");
                    }
                }
                txt.append(sb.toString());
                // writeBytes keeps only the low byte of each char.
                out.writeBytes(sb.toString());
                listaZbiorow.addItem(sb.toString());
                txt.append("\n");
                out.writeBytes("\r\n");
            }

            out.flush();
        } catch (IOException e) {
            txt.append("nie uda\ufffdo si\ufffd zapisa\ufffd wyniku na dysku");
            e.printStackTrace();
        }

    }

    public void czyszczenie() {
        LinkedList<Wiersz> dane = new LinkedList<>(ro.getK());
        for (Wiersz w : dane) {
            // Values change while rows are still in ro.getK(); both branches end by replacing that
            // set through setK.
            w.set0();
        }

        if (min) {
            Runtime r = Runtime.getRuntime();

            ExecutorService pool = Executors.newFixedThreadPool(r.availableProcessors());

            ListIterator<Wiersz> iter = dane.listIterator();
            LinkedList<Future<LinkedList<Wiersz>>> wp = new LinkedList<>();
            Future<LinkedList<Wiersz>> wynik;

            LinkedList<Wiersz> add = new LinkedList<>();
            while (iter.hasNext()) {

                // Each task gets the whole list and the index of one row; the tasks run
                // concurrently on a pool sized to the processor count.
                wynik = pool.submit(new Czyszczenie(dane, iter.nextIndex()));
                wp.add(wynik);

                iter.next();

            }

            // Results are gathered in submission order, and a task that fails or is interrupted
            // adds nothing.
            for (Future<LinkedList<Wiersz>> res : wp) {

                try {
                    add.addAll(res.get());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            // removeAll matches by equals, so a row returned by any task is dropped along with
            // every row equal to it.
            dane.removeAll(add);
            ro.setK(new HashSet<>(dane));

            pool.shutdown();

        } else {

            Iterator<Wiersz> it = dane.iterator();
            // The -1 start is passed by the first row, since the zero counts are never negative.
            // An empty dane leaves najmniejsze empty.
            byte max = -1;
            while (it.hasNext()) {

                Wiersz w = it.next();
                if (w.getWartosc() > max) {

                    max = w.getWartosc();

                }

            }
            // Keeps every row tied at the highest zero count; counts 2, 3 and 3 keep the two rows
            // with 3.
            HashSet<Wiersz> najmniejsze = new HashSet<>();

            it = dane.iterator();
            while (it.hasNext()) {

                Wiersz w = it.next();

                if (w.getWartosc() == max) {

                    najmniejsze.add(w);

                }
            }
            ro.setK(najmniejsze);
        }

    }

}
