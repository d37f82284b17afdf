/*
 * Drives the program end to end through its Swing window. Each test reads a data file with File >
 * Read from file, presses Calculate.., and checks the result area, the count and time labels, the
 * set chooser and the files written to the working folder. JUnit makes a new instance for each
 * test method, so every test gets its own Uzytkownik and window. usunWyniki runs before each test
 * and zamknijOkno after it. obliczFunPla and obliczRozklad hold the load-and-compute steps that
 * several tests share.
 */
package app;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the program, each through the window as a user does it, in target/, where the build
 * puts MasterThesis.jar.
 */
class OknoTest {
	private final Uzytkownik u;

	OknoTest() throws Exception {
		u = new Uzytkownik();
	}

	/** The program's outputs from earlier runs would hide a job that writes nothing. */
	@BeforeEach
	void usunWyniki() {
		// Matches the names of the program's outputs: the all- summaries and the .pla and .txt
		// results. Copies the tests make under other names, such as fun.dat or bezkropki, are
		// overwritten where they are made.
		for (File f : new File(".").listFiles((d, n) -> n.startsWith("all-") || n.endsWith(".pla") || n.endsWith(".txt")))
			f.delete();
	}

	@AfterEach
	void zamknijOkno() throws Exception {
		// Runs on the Swing thread and waits, so the window is gone before the next test builds
		// its own.
		Uzytkownik.naEdt(u.okno::dispose);
	}

	private static File zasob(String nazwa) {
		// Resolved against the working folder, then made absolute before it is handed to the file
		// dialog.
		return new File("test-classes", nazwa).getAbsoluteFile();
	}

	private static List<String> linie(String nazwa) throws Exception {
		return Files.readAllLines(new File(nazwa).toPath());
	}

	private List<String> teksty(Class<? extends JComponent> typ) {
		// Only JLabel and AbstractButton are handled, and a JMenu is an AbstractButton. Any other
		// component type would throw ClassCastException.
		return Uzytkownik.znajdz(u.okno, typ).stream().map(k -> k instanceof JLabel ? ((JLabel) k).getText() : ((AbstractButton) k).getText()).toList();
	}

	/** Reads fun.pla with Data format PLA and calculates its sets: 2 3 4, 1 2 3 and 1 3 4. */
	private void obliczFunPla() throws Exception {
		// The format is clicked before reading because it decides how files without a .pla
		// extension are parsed.
		u.kliknij("PLA");
		u.wczytaj(zasob("fun.pla"));
		u.oblicz();
	}

	@Test
	void oknoMaMenuObszaryIPrzyciski() {
		assertEquals("Lightning 2.1", u.okno.getTitle());
		// assertEquals, so both the order and the number of top menus are pinned.
		assertEquals(List.of("File", "Computing", "Data format"), teksty(JMenu.class));
		// containsAll, because the file name, count and time are shown in JLabels too.
		assertTrue(teksty(JLabel.class).containsAll(List.of("Data", "Result")));
		assertTrue(teksty(JButton.class).containsAll(List.of("Check all..", "Save and reduct", "Save to file")));
		// Uzytkownik takes the first JComboBox it finds as the set chooser, so exactly one must
		// exist.
		assertEquals(1, Uzytkownik.znajdz(u.okno, JComboBox.class).size());
	}

	@Test
	void wczytanieRozpoznajeFormatPoRozszerzeniuLubWyborze() throws Exception {
		u.wczytaj(zasob("dane.tab"));
		// The label shows the file name without its extension.
		assertEquals("dane", u.plik.getText());
		assertEquals(List.of("x1,x2,x3,x4,y,", "1 0 0 1 0 "), u.dane.getText().lines().limit(2).toList());

		// .pla is PLA even with RSES chosen; another extension follows the Data format choice.
		u.wczytaj(zasob("fun.pla"));
		// A PLA header yields numbered inputs 1..4 in place of attribute names.
		assertEquals(List.of("1,2,3,4,", "1 0 0 1 0 "), u.dane.getText().lines().limit(2).toList());
		File dat = new File("fun.dat");
		// The content is PLA but the extension is not, so only the PLA choice can parse it.
		Files.copy(zasob("fun.pla").toPath(), dat.toPath(), REPLACE_EXISTING);
		u.kliknij("PLA");
		u.wczytaj(dat.getAbsoluteFile());
		assertEquals(List.of("1,2,3,4,", "1 0 0 1 0 "), u.dane.getText().lines().limit(2).toList());

		File bezKropki = new File("bezkropki");
		Files.copy(zasob("dane.tab").toPath(), bezKropki.toPath(), REPLACE_EXISTING);
		u.wczytaj(bezKropki.getAbsoluteFile());
		// With no extension in the name, the data area holds only ERROR.
		assertEquals("ERROR", u.dane.getText());
	}

	@Test
	void formatWyznaczaWartoscNieokreslona() throws Exception {
		obliczFunPla();
		// Sorted, because the result lines come from iterating a HashSet and have no fixed order.
		assertEquals(List.of("1 2 3 ", "1 3 4 ", "2 3 4 "), u.wynik.getText().lines().sorted().toList());

		// With RSES "-" in "1-11 1" is a value like any other, and the sets differ.
		u.kliknij("RSES (tab)");
		u.wczytaj(zasob("fun.pla"));
		u.oblicz();
		assertEquals(List.of("1 2 4 ", "1 3 4 ", "2 3 "), u.wynik.getText().lines().sorted().toList());
	}

	@Test
	void obliczaWszystkieMinimalneZbioryArgumentow() throws Exception {
		u.wczytaj(zasob("dane.tab"));
		u.oblicz();
		List<String> zbiory = List.of("x1 x2 x3 ", "x1 x2 x4 ", "x1 x3 x4 ", "x2 x3 x4 ");
		assertEquals(zbiory, u.wynik.getText().lines().sorted().toList());
		assertEquals("4", u.liczba.getText());
		// The actual text is passed as the message, so a failure shows what the label held.
		assertTrue(u.czas.getText().matches("czas obliczeń \\d+ ms"), u.czas.getText());
		// The file name is the data file's name plus _minimalne_zb_arg.txt.
		assertEquals(zbiory, linie("dane_minimalne_zb_arg.txt").stream().sorted().toList());
		// The chooser lists the same sets after its first item.
		assertEquals(zbiory, u.zbiory().stream().sorted().toList());
	}

	@Test
	void wierszeSprzeczneLubNiepelneDajaBlad() throws Exception {
		File sprzeczna = new File("sprzeczna.tab");
		// Rows "0 1 0" and "0 1 1" have the same arguments but different y, so the function is
		// contradictory.
		Files.writeString(sprzeczna.toPath(), "TABLE s\nATTRIBUTES 3\nx1 numeric 0\nx2 numeric 0\ny numeric 0\nOBJECTS 3\n0 1 0\n0 1 1\n1 0 1\n");
		u.wczytaj(sprzeczna.getAbsoluteFile());
		u.oblicz();
		assertEquals(List.of("FUNKCJA SPRZECZNA", "ERROR"), u.wynik.getText().lines().toList());

		// A row short of a value fails its comparisons: ERROR, not the sets of the other rows.
		Files.writeString(sprzeczna.toPath(), "TABLE s\nATTRIBUTES 3\nx1 numeric 0\nx2 numeric 0\ny numeric 0\nOBJECTS 4\n1 1\n0 0 0\n0 1 1\n1 0 1\n");
		u.wczytaj(sprzeczna.getAbsoluteFile());
		u.oblicz();
		assertEquals(List.of("ERROR"), u.wynik.getText().lines().toList());
	}

	@Test
	void obliczaTylkoNajmniejszeZbiory() throws Exception {
		// This mode keeps only the sets tied for the fewest arguments.
		u.kliknij("The smallest sets of arguments");
		u.wczytaj(zasob("small.tab"));
		u.oblicz();
		assertEquals(List.of("x1 "), u.wynik.getText().lines().toList());
		// In this mode the file name ends in _najmniejsze_zb_arg.txt.
		assertEquals(List.of("x1 "), linie("small_najmniejsze_zb_arg.txt"));
	}

	@Test
	void pokazujeZmienneNiezbedne() throws Exception {
		u.kliknij("show essential variables in results");
		obliczFunPla();
		// The essential variables take the first result line.
		assertEquals("zmienne niezbędne: 3 ", u.wynik.getText().lines().findFirst().get());
		// The file's line spells "niezbedne" without ę while the area keeps it, and both spellings
		// are pinned.
		assertEquals(List.of("zmienne niezbedne: 3 "), linie("fun_zmienne_niezbędne.txt"));

		u.wczytaj(zasob("dane.tab"));
		u.oblicz();
		// The option stays on across a second load and calculation.
		assertEquals("brak zmiennych niezbędnych", u.wynik.getText().lines().findFirst().get());
	}

	@Test
	void redukujeTabeleBezPowtorzonychWierszy() throws Exception {
		u.wczytaj(zasob("trzy.tab"));
		u.oblicz();
		// Selecting a set in the chooser fills the reduced-table area.
		u.wybierzZbior("x3 ");
		// The repeated row "0 0" is dropped and only the count lowered, not the 3 in x3.
		assertEquals(List.of("TABLE trzy", "ATTRIBUTES 2", "x3 numeric 0", "y numeric 0", "OBJECTS 2", "0 0", "1 1"),
				u.zredukowana.getText().lines().toList());

		// A row starting with the undefined value "?" is a row too.
		u.wczytaj(zasob("pytajnik.tab"));
		u.oblicz();
		u.wybierzZbior("x2 ");
		assertEquals(List.of("TABLE pytajnik", "ATTRIBUTES 2", "x2 numeric 0", "y numeric 0", "OBJECTS 2", "1 1", "0 0"),
				u.zredukowana.getText().lines().toList());
	}

	@Test
	void zapisanaTabelaWczytujeSieZJednymZbiorem() throws Exception {
		u.wczytaj(zasob("dane.tab"));
		u.oblicz();
		u.wybierzZbior("x1 x2 x4 ");
		File zapis = new File("dane_x1x2x4.tab").getAbsoluteFile();
		// The save dialog is answered with zapis, and the area text must match the file byte for
		// byte.
		u.kliknijIWybierz("Save to file", zapis);
		assertEquals(u.zredukowana.getText(), Files.readString(zapis.toPath()));
		u.wczytaj(zapis);
		// Reading the reduced table back must give exactly the one chosen set.
		u.oblicz();
		assertEquals(List.of("x1 x2 x4 "), u.wynik.getText().lines().toList());
	}

	/** Reads rozklad.pla, f = x2 xor x1x3 with x4 = x3 and x5 free, as PLA: sets 1 2 3 and 1 2 4. */
	private void obliczRozklad() throws Exception {
		u.kliknij("PLA");
		u.wczytaj(zasob("rozklad.pla"));
		u.oblicz();
		// Both sets are pinned here, so the tests built on this helper start from known chooser
		// contents.
		assertEquals(List.of("1 2 3 ", "1 2 4 "), u.zbiory().stream().sorted().toList());
	}

	@Test
	void redukujePla() throws Exception {
		obliczRozklad();
		u.wybierzZbior("1 2 3 ");
		// The first "000 0" repeats the last and is dropped; .i and .p follow.
		assertEquals(List.of(".i 3", ".o 1", ".p 8", ".type fr", "010 1", "001 0", "011 1", "100 0", "110 1", "101 1", "111 0", "000 0", ".e"),
				u.zredukowana.getText().lines().toList());

		// Cubes starting with the undefined value "-" are cubes too.
		u.wczytaj(zasob("kreska.pla"));
		u.oblicz();
		u.wybierzZbior("2 ");
		// Only input 2 is kept, hence ".i 1".
		assertEquals(List.of(".i 1", ".o 1", ".p 2", ".type fr", "1 1", "0 0", ".e"), u.zredukowana.getText().lines().toList());
	}

	@Test
	void zapiszIRedukujUruchamiaDekompozycje() throws Exception {
		obliczRozklad();
		u.wybierzZbior("1 2 4 ");
		u.kliknij("Save and reduct");
		// The intermediate reduced file must not be left behind.
		assertFalse(new File("rozklad-[1-2-4]").exists());
		// The numbers in "[1,3]" and "[2]" are positions in the reduced three-input table, not the
		// original inputs 1, 2 and 4.
		assertEquals(List.of("Reducing rozklad-[1-2-4]", ".i 3", ".p 8", "[1,3]", "", "[2]"), linie("rozklad-[1-2-4]_result.pla"));
	}

	@Test
	void sprawdzWszystkoPodsumowujeKazdyZbior() throws Exception {
		obliczRozklad();
		u.kliknij("Check all..");
		// usunWyniki removed the old summaries, so the single all- file is taken at index 0.
		File[] podsumowanie = new File(".").listFiles((d, n) -> n.startsWith("all-"));
		// Blank lines are dropped and the rest sorted, because the order of the sets is not fixed.
		assertEquals(List.of("1 2 3 : .p 8 ---->       [1,3] [2] l=1", "1 2 4 : .p 8 ---->       [1,3] [2] l=1"),
				linie(podsumowanie[0].getName()).stream().filter(l -> !l.isEmpty()).sorted().toList());
	}

	@Test
	@SuppressWarnings("removal")
	void zamkniecieKonczyProgram() throws Exception {
		SecurityManager sm = System.getSecurityManager();
		// Every permission is allowed, and System.exit becomes an exception so the test JVM keeps
		// running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// doClick runs through invokeAndWait, which wraps the exception thrown by the exit in
			// InvocationTargetException.
			InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> u.kliknij("Close"));
			assertEquals("exit 0", e.getCause().getMessage());
		} finally {
			// Restored in finally so later tests run under the previous manager.
			System.setSecurityManager(sm);
		}
	}
}
