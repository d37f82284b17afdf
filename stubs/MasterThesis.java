// Stand-in for MasterThesis.jar, the outside decomposition program, which can't be had here.
// Lightning runs it as "java -jar MasterThesis.jar <input> <output>" on a reduced PLA. It lists
// every simple disjoint decomposition: a bound set B of two or more inputs and the free set A of
// the other inputs, whose decomposition chart (cubes grouped into columns by their B part, indexed
// by their A part, the output in the cell, '-' taken as its own symbol) has at most two distinct
// columns. The output holds "Reducing <input>", ".i", ".p", then per decomposition "[B]", "", "[A]".

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MasterThesis {

    public static void main(String[] args) throws IOException {
        int n = -1;
        List<String[]> kostki = new ArrayList<>();
        for (String linia : Files.readAllLines(Paths.get(args[0]))) {
            linia = linia.trim();
            if (linia.startsWith(".i ")) {
                n = Integer.parseInt(linia.substring(3).trim());
            } else if (!linia.isEmpty() && !linia.startsWith(".")) {
                kostki.add(linia.split("\\s+"));
            }
        }
        if (n < 0) {
            System.out.println(args[0] + " is not a PLA file, no result written");
            return;
        }
        System.out.println("Reducing " + args[0] + ": " + n + " inputs, " + kostki.size() + " cubes");
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(Paths.get(args[1])))) {
            out.println("Reducing " + args[0]);
            out.println(".i " + n);
            out.println(".p " + kostki.size());
            for (int b = 0; b < (1 << n); b++) {
                if (Integer.bitCount(b) < 2 || Integer.bitCount(b) == n) {
                    continue;
                }
                Map<String, Map<String, String>> kolumny = new HashMap<>();
                for (String[] k : kostki) {
                    StringBuilder wiazany = new StringBuilder(), wolny = new StringBuilder();
                    for (int q = 0; q < n; q++) {
                        ((b >> q & 1) == 1 ? wiazany : wolny).append(k[0].charAt(q));
                    }
                    kolumny.computeIfAbsent(wiazany.toString(), x -> new HashMap<>()).put(wolny.toString(), k[1]);
                }
                if (new HashSet<>(kolumny.values()).size() <= 2) {
                    System.out.println("Decomposition: " + zbior(b, n, 1) + " " + zbior(b, n, 0));
                    out.println(zbior(b, n, 1));
                    out.println();
                    out.println(zbior(b, n, 0));
                }
            }
        }
        System.out.println("Written " + args[1]);
    }

    // Inputs numbered from 1 whose bit in b equals bit.
    private static String zbior(int b, int n, int bit) {
        List<Integer> wejscia = new ArrayList<>();
        for (int q = 0; q < n; q++) {
            if ((b >> q & 1) == bit) {
                wejscia.add(q + 1);
            }
        }
        return wejscia.toString().replace(" ", "");
    }
}
