/*
 * Builds an Okno on the Swing event thread and reads its private fields by reflection to drive and
 * inspect the window. Every Swing call goes through naEdt, which blocks until the event thread has
 * run it. Results that arrive later are awaited by polling with czekaj. File dialogs are found
 * among the showing windows and answered by setting the file and approving it.
 */
package app;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;

/**
 * Drives a new Okno as a user does: menus, buttons, the set chooser and the file dialogs. The
 * tests run in target/, the folder that holds MasterThesis.jar.
 */
class Uzytkownik {
	final JFrame okno;
	final JTextArea dane, wynik, zredukowana;
	final JLabel plik, liczba, czas;
	final JComboBox<?> zbiory;

	Uzytkownik() throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		Okno[] o = new Okno[1];
		naEdt(() -> o[0] = new Okno());
		okno = pole(o[0], "frmByskawica");
		dane = pole(o[0], "textAreaDane");
		wynik = pole(o[0], "textAreaWynik");
		zredukowana = pole(o[0], "textAreaWynik_3");
		plik = pole(o[0], "lblPlik");
		liczba = pole(o[0], "lblLiczbaWynikow");
		czas = pole(o[0], "label_czas");
		zbiory = znajdz(okno, JComboBox.class).get(0);
		naEdt(() -> okno.setVisible(true));
	}

	/** File > Read from file, the file picked in the dialog; waits until the file's name is shown. */
	void wczytaj(File f) throws Exception {
		// Cleared first so the wait below sees the new file's name, not the previous one.
		naEdt(() -> plik.setText(""));
		kliknij("Read from file");
		wybierz(f);
		czekaj(() -> !plik.getText().isEmpty());
	}

	/** Computing > Calculate..; waits for the time or ERROR. */
	void oblicz() throws Exception {
		kliknij("Calculate..");
		// Ends either when a time is shown or when the result ends in ERROR.
		czekaj(() -> !czas.getText().isEmpty() || wynik.getText().endsWith("ERROR"));
	}

	void kliknij(String tekst) throws Exception {
		AbstractButton b = przycisk(tekst);
		naEdt(b::doClick);
	}

	/** Clicks a button that opens a file dialog on the Swing thread, and picks f in it. */
	void kliknijIWybierz(String tekst, File f) throws Exception {
		AbstractButton b = przycisk(tekst);
		// invokeLater, because a modal dialog keeps doClick from returning, and invokeAndWait
		// would block before wybierz could answer it.
		EventQueue.invokeLater(b::doClick);
		wybierz(f);
		// An empty task waits until the rest of the click's handling has run.
		naEdt(() -> {});
	}

	void wybierzZbior(String zbior) throws Exception {
		naEdt(() -> zbiory.setSelectedItem(zbior));
	}

	List<String> zbiory() {
		List<String> l = new ArrayList<>();
		// Starts at 1, skipping the chooser's first item.
		for (int i = 1; i < zbiory.getItemCount(); i++)
			l.add(zbiory.getItemAt(i).toString());
		return l;
	}

	private AbstractButton przycisk(String tekst) {
		for (AbstractButton b : znajdz(okno, AbstractButton.class))
			if (tekst.equals(b.getText()))
				return b;
		throw new AssertionError("brak " + tekst);
	}

	private void wybierz(File f) throws Exception {
		JFileChooser[] fc = new JFileChooser[1];
		czekaj(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					for (JFileChooser k : znajdz(w, JFileChooser.class))
						fc[0] = k;
			return fc[0] != null;
		});
		naEdt(() -> {
			fc[0].setSelectedFile(f);
			fc[0].approveSelection();
		});
	}

	static void naEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	static void czekaj(BooleanSupplier warunek) throws Exception {
		// Polls at most 300 times, 100 ms apart, so the wait gives up after about 30 seconds.
		for (int i = 0; i < 300 && !warunek.getAsBoolean(); i++)
			Thread.sleep(100);
		if (!warunek.getAsBoolean())
			throw new AssertionError("nie doczekano się");
		// Drains events queued before the condition held, so the Swing updates that came with the
		// result have finished.
		naEdt(() -> {});
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> znajdz(Container c, Class<T> typ) {
		List<T> l = new ArrayList<>();
		List<Component> dzieci = new ArrayList<>(List.of(c.getComponents()));
		// A JMenu keeps its items in a popup, not among its components, so they are added here.
		if (c instanceof JMenu)
			dzieci.addAll(List.of(((JMenu) c).getMenuComponents()));
		for (Component k : dzieci) {
			if (typ.isInstance(k))
				l.add((T) k);
			// The search goes depth-first, so components come back in tree order.
			if (k instanceof Container)
				l.addAll(znajdz((Container) k, typ));
		}
		return l;
	}

	@SuppressWarnings("unchecked")
	private static <T> T pole(Okno o, String nazwa) throws Exception {
		Field f = Okno.class.getDeclaredField(nazwa);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
