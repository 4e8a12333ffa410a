/*
 * Runs the MIDlet's lifecycle, switches the display between the game screen, menu lists and help
 * forms, and saves and restores a game through one record in a record store. startApp can bump a
 * trial counter kept in field 12 of that record, then shows three timed intro states before the
 * menu. pauseApp and destroyApp stop any drag and then call saveGame, which encodes the Screen
 * fields, tableau, free cells and foundations into one ':'-joined string. The static recordStore,
 * storeReady and trialCount are shared by every read and write. initStore must run before
 * readRecord or the add and set calls, and closeStore clears both store fields so the next access
 * reopens the store.
 */
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * MIDlet entry point. The game state lives on screen and is saved as one ':'-separated text
 * record, record 1 of the "frcl_bdi" store. Fields 0-9 are screen values, 10 is the tableau, 11 is
 * freeCells, 12 is the trial count, and 13 onward are name/cards pairs for foundations.
 */
public class FreeCell extends MIDlet
{

  /**
   * Set by showHelpContent and cleared by resumeOrMenu.
   */
  public HelpContent helpContent = null;

  public Help helpPage = null;

  /**
   * Replaced by each showMainMenu or showMenu call, so it always refers to the list built last.
   */
  public Help menu = null;

  public Screen screen = null;

  /**
   * Flow marker compared against "e", "g" and "i": resumeOrMenu shows the game screen only for
   * "g", and turns "i" into "g" before showing the menu.
   */
  public String state = "e";

  public boolean colorDisplay = false;

  /**
   * When false, startApp skips both the trial count read and the trial count write.
   */
  public boolean trialMode = false;

  private Deck deck = new Deck();

  /**
   * Zero-length array handed to setRecord when the replacement text is null or empty.
   */
  private static final byte emptyBytes[] = new byte[0];

  protected static final String storeName = "frcl_bdi";

  /**
   * Opened lazily by openStore and shared across instances; set back to null by closeStore.
   */
  protected static RecordStore recordStore = null;

  /**
   * The read and write methods call initStore first whenever this is false.
   */
  protected static boolean storeReady = false;

  /**
   * Loaded from field 12 of the saved record and written back there by both saveTrial and
   * writeState.
   */
  public static int trialCount = 0;

  /**
   * startApp refuses to start once the incremented count exceeds this, so a stored count of 5
   * becomes 6 and shows the trial-over screen.
   */
  public static int trialLimit = 5;

  /**
   * Builds the game screen with an empty mode string and the depth-0 main menu, so screen exists
   * before startApp runs.
   */
  public FreeCell()
  {
    screen = new Screen(this, Display.getDisplay(this), "");//non-resume

    menu = new Help(this, "\u7a7a\u5f53\u63a5\u9f99", 0);
  }

  public final void startApp()
  {
    colorDisplay = Display.getDisplay(this).isColor();

    // A failed read leaves trialCount at its current value, which is 0 on a first launch. The
    // incremented value is still passed to saveTrial, and any failure there is ignored.
    if (trialMode)
    {
      try
      {
        trialCount = readTrialCount();
      }
      catch (RecordStoreException e)
      {
      }
      catch (Exception e)
      {
      }

      System.out.println("trial number " + trialCount);

      trialCount++;

      try
      {
        saveTrial(trialCount);
      }
      catch (Exception e)
      {
      }
    }

    if (trialCount > trialLimit)
    {
      showTrialOver();
    }
    else
    {
      //do intro
      screen.screenState = 27;
      // Each intro state is shown by sleeping two seconds on the calling thread, so startApp
      // returns only after about six seconds.
      Display.getDisplay(this).setCurrent(screen);
      screen.repaint();
      try {Thread.sleep(2000);} catch (InterruptedException a){}
      screen.screenState = 26;
      Display.getDisplay(this).setCurrent(screen);
      screen.repaint();
      try {Thread.sleep(2000);} catch (InterruptedException a){}
      screen.screenState = 25;
      Display.getDisplay(this).setCurrent(screen);
      screen.repaint();
      try {Thread.sleep(2000);} catch (InterruptedException a){}
      // Back to the constructor's 14: no game has begun, so quitting at the menu saves nothing.
      screen.screenState = 14;

      Display.getDisplay(this).setCurrent(menu);
    }
  }

  public final void showScreen()
  {
    Display.getDisplay(this).setCurrent(screen);
  }

  /**
   * Drops any open help form. With state "g" it shows the game screen, recreating it if it was
   * cleared; otherwise it shows the current menu.
   */
  public final void resumeOrMenu()
  {
    helpContent = null;

    if (state.compareTo("g") == 0)
    {
      if (screen == null)
      {
        screen = new Screen(this, Display.getDisplay(this), "");
      }

      Display.getDisplay(this).setCurrent(screen);
    }
    else
    {
      if (state.compareTo("i") == 0)
      {
        state = "g";
      }

      Display.getDisplay(this).setCurrent(menu);
    }
  }

  /**
   * A screen created here gets the "resume" mode string, unlike the constructor's empty one.
   * screenState is set to 19 before the screen becomes current.
   */
  public final void startGame()
  {
    if (screen == null)
    {
      screen = new Screen(this, Display.getDisplay(this), "resume");
    }

    setState(19);

    Display.getDisplay(this).setCurrent(screen);
  }

  public final void pauseApp()
  {
    screen.stopDrag();

    if ("nokia".compareTo("motorola") == 0)
    {
      screen.resumeState = screen.screenState;
      screen.screenState = 21;
    }
    else
    {
      // Writes the record and closes the store, so a later read reopens it through initStore.
      saveGame();
    }
  }

  public final void destroyApp(boolean unconditional)
  {
    screen.stopDrag();

    saveGame();
  }

  /**
   * Each of the two steps has its own catch, so a failed write still reaches closeStore. Errors
   * are printed and never thrown.
   */
  protected final void saveGame()
  {
    // previousState keeps the screenState value the save was taken in.
    screen.previousState = screen.screenState;

    try {
      writeState();
    }
    catch (RecordStoreException r)
    {
      System.out.println("5" + r.toString() );
    }
    catch (Exception e)
    {
      System.out.println("9 test" + e.toString());
    }

    try
    {
      closeStore();
    }
    catch (RecordStoreException r)
    {
      System.out.println("6" + r.toString());
    }
    catch (Exception e)
    {
      System.out.println("10" + e.toString());
    }
  }

  public final void quit()
  {
    // The save runs through destroyApp first because the platform does not call destroyApp after
    // notifyDestroyed.
    destroyApp(false);

    notifyDestroyed();
  }

  public final void setState(int s)
  {
    screen.screenState = s;
  }

  public final void showHelpContent(String category, int depth)
  {
    System.out.println("opening help");
    helpContent = new HelpContent(this, Display.getDisplay(this), category, depth);
    Display.getDisplay(this).setCurrent(helpContent);
  }

  /**
   * Acts only while the game screen is current. It switches to state 17, forces the paint with
   * serviceRepaints, then blocks the caller for three seconds.
   */
  public final void showMessage(String message)
  {
    if (Display.getDisplay(this).getCurrent().equals(screen))
    {
      setState(17);
      screen.repaint();
      screen.serviceRepaints();

try {Thread.sleep(3000);} catch (InterruptedException a){}

    }
  }

  public final void showHelpPage(String category, int depth)
  {
    helpPage = new Help(this, category, depth);
    Display.getDisplay(this).setCurrent(helpPage);
  }

  public final void showMainMenu(String category)
  {
    menu = new Help(this, category, 0);
    Display.getDisplay(this).setCurrent(menu);
  }

  public final void showMenu(String category, int depth)
  {
    menu = new Help(this, category, depth);

    Display.getDisplay(this).setCurrent(menu);
  }

  /**
   * True when the stored record splits into at least 13 ':' fields, enough for fields 0 to 12. A
   * ten-field record gives false. Store or read errors leave data empty, and a split failure is
   * rethrown as a bare Exception.
   */
  public final boolean hasSavedGame() throws Exception
  {
    String data = null;
    Vector a = null;

    data = "";

    if (!storeReady)
    {
      try
      {
        initStore();
      }
      catch (Exception e)
      {
      }
    }

    try
    {
      data = readRecord();
    }
    catch (Exception e)
    {
    }

    try
    {
      a = screen.split(data, ":");
    }
    catch (Exception e)
    {
      throw new Exception("");
    }

    return ((a != null && a.size() >= 13));
  }

  /**
   * Restores the Screen fields in the order writeState writes them: ten scalars, then the tableau
   * and the free cells. Field 12, the trial count, is not read here.
   */
  protected final void loadState() throws Exception
  {
    String data = "";

    if (!storeReady)
    {
      try
      {
        initStore();
      }
      catch (Exception e)
      {
        System.out.println(e.toString());
      }
    }

    try
    {
      data = readRecord();
    }
    catch (Exception e)
    {
      System.out.println(e.toString());
    }

    Vector a = null;

    a = screen.split(data, ":");

    screen.screenState = Integer.parseInt(a.elementAt(0).toString());
    screen.paused = parseBoolean(a.elementAt(1).toString());
    screen.selected = Integer.parseInt(a.elementAt(2).toString());
    screen.selectedIndex = Integer.parseInt(a.elementAt(3).toString());
    screen.undoType = Integer.parseInt(a.elementAt(4).toString());
    screen.undoFrom = Integer.parseInt(a.elementAt(5).toString());
    screen.undoIndex = Integer.parseInt(a.elementAt(6).toString());
    screen.undoTo = Integer.parseInt(a.elementAt(7).toString());
    screen.undoCount = Integer.parseInt(a.elementAt(8).toString());
    screen.spare = Integer.parseInt(a.elementAt(9).toString());

    screen.columns = decodeTableau(a.elementAt(10).toString());
    screen.freeCells = parseCards(a.elementAt(11).toString());

    // foundations entry i sits at index 13 + 2i, with its cards at 14 + 2i. For i = 3 that is 19 and 20.
    for (int i = 0; i < 4; i++)
    {
      // A foundation is rebuilt only when its name field exists. Its Vector holds the name at
      // index 0 followed by the parsed cards, the layout writeState expects.
      if (13 + i * 2 < a.size() && a.elementAt(13 + i * 2).toString() != null)
      {
        String name = a.elementAt(13 + i * 2).toString();

        screen.foundations[i] = new Vector(14);
        screen.foundations[i].addElement(name);
        Vector cards = parseCards(a.elementAt(14 + i * 2).toString());

        for (int j = 0; j < cards.size(); j++)
        {
          screen.foundations[i].addElement(cards.elementAt(j));
        }
      }

    }

    if (a == null || a.size() < 13)
    {
      throw new Exception("");
    }
  }

  /**
   * Builds the whole record as one string and stores it as record 1. It replaces that record when
   * the store has issued an ID before and adds it otherwise.
   */
  protected final void writeState() throws Exception
  {

    // Nothing is written while screenState is 14.
    if (screen.screenState != 14)
    {
      if (!storeReady)
      {
        try
        {
          initStore();
        }
        catch (Exception e)
        {
          System.out.println(e.toString());
        }
      }

      String s = "";

      // paused is cleared before encoding, so a saved record always holds "false" in field 1.
      screen.paused = false;

      // Fields are separated by ':', cards by ';' and tableau columns by '|'
      s = String.valueOf(screen.screenState) + ":" + screen.paused + ":" + screen.selected + ":"
          + screen.selectedIndex + ":" + screen.undoType + ":" + screen.undoFrom + ":" + screen.undoIndex
          + ":" + screen.undoTo + ":" + screen.undoCount + ":" + screen.spare + ":";

      s += encodeTableau(screen.columns) + ":";

      s += encodeCards(screen.freeCells) + ":";

      // Field 12 gets the current static trialCount, so a game save keeps the counter that
      // saveTrial wrote.
      s += String.valueOf(trialCount) + ":";

      for (int i = 0; i < screen.foundations.length; i++)
      {
        if (screen.foundations[i] != null)
        {
          String name = screen.foundations[i].elementAt(0).toString();

          s += name + ":";

          // The name is taken out of the live foundations vector so encodeCards sees only the cards,
          // and put back after, so a later save still finds it at index 0.
          screen.foundations[i].removeElementAt(0);
          s += encodeCards(screen.foundations[i]) + ":";
          screen.foundations[i].insertElementAt(name, 0);
        }
      }

      // Pads the foundations section to four pairs' worth of slots. When foundations has length 4, nothing is added.
      for (int i = 4 - screen.foundations.length; i > 0; i--)
      {
        s += "null:";
      }

      // Drops the ':' left after the last field, so a string ending "...:null:" ends as
      // "...:null".
      s = s.substring(0, s.length() - 1);

      try
      {
        // getNextRecordID above 1 means a record was added before, so record 1 is overwritten. On
        // a fresh store the first addRecord receives ID 1, which readRecord relies on.
        if (storeReady && recordStore.getNextRecordID() > 1)
        {
          replaceRecord(1, s);
        }
        else
        {
          writeRecord(s);
        }
      }
      catch (RecordStoreException e)
      {
        // Store errors are rewrapped as a plain Exception, which saveGame catches in its second
        // handler.
        throw new Exception("test e " + e.toString());
      }
    }
  }

  /**
   * Opens the store, creating it if needed, only when no handle is held, so repeated calls reuse
   * one RecordStore.
   */
  private static void openStore() throws RecordStoreException
  {
    if (recordStore == null)
    {
      recordStore = RecordStore.openRecordStore(storeName, true);
    }
  }

  /**
   * Marks the store ready before trying it. If opening fails, it deletes the store and opens an
   * empty one, losing any saved game and trial count. If that also fails, storeReady stays false.
   */
  protected static final void initStore()
  {
    storeReady = true;

    try
    {
      openStore();
    }
    catch (RecordStoreException e)
    {
      storeReady = false;
    }

    if (!storeReady)
    {
      try
      {
        RecordStore.deleteRecordStore(storeName);

        openStore();
        storeReady = true;
      }
      catch (RecordStoreException e)
      {
      }
    }
  }

  /**
   * Clearing the handle and storeReady makes the next save or read go through initStore and reopen
   * the store.
   */
  protected static final void closeStore() throws RecordStoreException
  {
    if (recordStore != null)
    {
      recordStore.closeRecordStore();
      recordStore = null;
      storeReady = false;
    }
  }

  /**
   * Appends a new record. Null or empty text is stored as a zero-length record.
   */
  protected final void writeRecord(String r) throws RecordStoreException
  {
    if (r != null && r.length() != 0)
    {
      byte rd[] = r.getBytes();

      recordStore.addRecord(rd, 0, r.length());
    }
    else
    {
      recordStore.addRecord(null, 0, 0);
    }
  }

  protected final void replaceRecord(int id, String r) throws RecordStoreException
  {
    if (r != null && r.length() != 0)
    {
      byte rd[] = r.getBytes();

      recordStore.setRecord(id, rd, 0, r.length());
    }
    else
    {
      recordStore.setRecord(id, emptyBytes, 0, 0);
    }
  }

  /**
   * Always reads record ID 1. A zero-length record yields "", which callers then split.
   */
  protected final String readRecord() throws RecordStoreException
  {
    byte[] buffer = recordStore.getRecord(1);

    return (buffer != null && buffer.length != 0) ? new String(buffer) : "";
  }

  /**
   * Joins each card's rank name and suit name with ';' and drops the trailing separator, so two
   * cards give rankA suitA;rankB suitB with no spaces. A null or empty vector gives "".
   */
  protected final String encodeCards(Vector v)
  {
    String s = "";

    if (v != null && v.size() != 0)
    {
      for (int i = 0; i < v.size(); i++)
      {
        Vector card = (Vector) v.elementAt(i);
        String name = screen.deck.getRankName(card);
        String id = screen.deck.getSuitName(card);

        s += name + id + ";";
      }

      return s.substring(0, s.length() - 1);
    }
    else
    {
      return "";
    }
  }

  protected final boolean parseBoolean(Object s)
  {

    return s.toString().compareTo("true") == 0;
  }

  /**
   * Looks each ';'-separated token up in Deck.cardsByName, keeping the order. An empty string
   * yields an empty Vector.
   */
  protected final Vector parseCards(String cards)
  {
    Vector v = new Vector(8);
    Vector cr = null;

    if (cards.compareTo("") != 0)
    {
      cr = screen.split(cards, ";");

      for (int i = 0; i < cr.size(); i++)
      {
        v.addElement(Deck.cardsByName.get(cr.elementAt(i)));
      }
    }

    return v;
  }

  /**
   * Rewrites only field 12 of the existing record, keeps every other field, and stores the result
   * back as record 1. A record with fewer than 13 fields makes setElementAt throw before anything
   * is written, and this is rethrown as a bare Exception.
   */
  protected final void saveTrial(int trialCount) throws Exception
  {
    String data = "";

    if (!storeReady)
    {
      try
      {
        initStore();
      }
      catch (Exception e)
      {
      }
    }

    try
    {
      data = readRecord();
    }
    catch (Exception e)
    {
    }

    Vector a = null;

    String s = "";

    try
    {
      a = screen.split(data, ":");
      a.setElementAt(new Integer(trialCount), 12);

      for (int i = 0; i < a.size(); i++)
      {
        s += a.elementAt(i).toString() + ":";
      }

      s = s.substring(0, s.length() - 1);

      if (storeReady && recordStore.getNextRecordID() > 1)
      {
        replaceRecord(1, s);
      }
      else
      {
        writeRecord(s);
      }
    }
    catch (Exception e)
    {
      throw new Exception("");
    }

    if (a == null || a.size() < 13)
    {
      throw new Exception("");
    }
  }

  /**
   * Parses field 12 of record 1. A missing record, a short record or a non-numeric field all
   * surface as a bare Exception, which startApp ignores, leaving trialCount unchanged.
   */
  protected final int readTrialCount() throws Exception
  {
    String data = "";

    if (!storeReady)
    {
      try
      {
        initStore();
      }
      catch (Exception e)
      {
      }
    }

    try
    {
      data = readRecord();
    }
    catch (Exception e)
    {
    }

    Vector a = null;
    int tc = 0;

    try
    {
      a = screen.split(data, ":");
      tc = Integer.parseInt(a.elementAt(12).toString());
    }
    catch (Exception e)
    {
      throw new Exception("");
    }

    return tc;
  }

  /**
   * Replaces the game screen with one built in the "Trial over" mode, so later calls such as
   * pauseApp act on the new screen.
   */
  public final void showTrialOver()
  {
    screen = null;
    screen = new Screen(this, Display.getDisplay(this), "Trial over");//non-resume
    Display.getDisplay(this).setCurrent(screen);
  }

  /**
   * Cards within a column are joined by ';' and columns by '|'. Each column's trailing ';', if it
   * has cards, is cut before its '|' is added, so an empty column stays an empty part.
   */
  public final String encodeTableau(Vector[] v)
  {
    String s = "";

    for (int i = 0; i < v.length; i++)
    {
      for (int j = 0; j < v[i].size(); j++)
      {
        s += deck.getRankName((Vector) v[i].elementAt(j)) + deck.getSuitName(
            (Vector) v[i].elementAt(j)) + ";";
      }

      s = (v[i].size() != 0 ? s.substring(0, s.length() - 1) : s) + "|";
    }

    // Cuts the '|' after the last column. For a column holding X and Y followed by an empty
    // column, the loop builds "X;Y||" and the result is "X;Y|".
    return s.substring(0, s.length() - 1);
  }

  /**
   * Reverses encodeTableau: each '|' part becomes one column Vector, and "null" tokens are
   * skipped. The array has eight slots, and slots beyond the number of parts stay null.
   */
  public final Vector[] decodeTableau(String s)
  {
    Vector[] v = new Vector[8];

    Vector a = screen.split(s, "|");

    for (int i = 0; i < a.size(); i++)
    {
      Vector b = new Vector(20);
      Vector c = screen.split( (String) a.elementAt(i), ";");

      for (int j = 0; j < c.size(); j++)
      {
        String card = (String) c.elementAt(j);

        if (card.compareTo("null") != 0)
        {
          b.addElement(Deck.cardsByName.get(card));
        }
      }

      v[i] = b;
    }

    return v;
  }
}
