/*
 * Starts FreeCell once under MicroEmulator's Headless host and gives every test the same running
 * game. game, restart and deal bring it to a known displayable. key and keys call the board's
 * keyPressed directly, while choose and command fire list entries and commands through their
 * listeners. lay, board and record set or read the state the tests compare. The game's own threads
 * show messages, blink drags and paint, so several helpers sleep or poll for fixed times, and the
 * tests depend on those waits. Private fields and methods of the game and the emulator are reached
 * by reflection.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * The phone for the tests: FreeCell started once by MicroEmulator's Headless host and shared, with
 * its keys, menu entries and commands used as the phone uses them.
 */
final class Phone
{
  /** The screenState values seen while the host first started FreeCell, in order. */
  static final Vector startStates = new Vector();

  /** The first list FreeCell showed after that start. */
  static List startMenu;

  /**
   * Guards the single host start; game is synchronized, so two callers cannot start the host
   * twice.
   */
  private static boolean started = false;

  /** The running FreeCell; the host starts it again if it has ended or shows the trial screen. */
  static synchronized FreeCell game() throws Exception
  {
    if (!started)
    {
      started = true;
      // Polls every 20 ms and records each change of screenState, so a state held for less than a
      // poll may be missed; the loop stops once startMenu is set.
      Thread watch = new Thread() {
        public void run()
        {
          while (startMenu == null)
          {
            Object m = MIDletBridge.getCurrentMIDlet();
            if (m instanceof FreeCell && ((FreeCell) m).screen != null)
            {
              Integer s = new Integer(((FreeCell) m).screen.screenState);
              if (startStates.isEmpty() || !s.equals(startStates.lastElement()))
              {
                startStates.addElement(s);
              }
            }
            try {Thread.sleep(20);} catch (InterruptedException e) {return;}
          }
        }
      };
      watch.start();
      // Memory RMS keeps the record store inside this JVM, and the system class loader lets the
      // casts to FreeCell here and in the tests succeed; the manifest serves as the JAD, so
      // getAppProperty finds values such as MIDlet-Version.
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FreeCell",
          "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"});
      // Setting startMenu also ends the watch loop; join then waits for its last poll.
      startMenu = (List) shown((FreeCell) MIDletBridge.getCurrentMIDlet(), List.class);
      watch.join();
    }
    Object m = MIDletBridge.getCurrentMIDlet();
    // A non-null columns[0] means a game has been dealt in this MIDlet; otherwise the host starts
    // FreeCell again.
    if (m instanceof FreeCell && ((FreeCell) m).screen.columns[0] != null)
    {
      return (FreeCell) m;
    }
    return restart();
  }

  /** A new start of FreeCell by the host, up to the list it shows. */
  static FreeCell restart() throws Exception
  {
    if (!started)
    {
      game();
    }
    ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    FreeCell g = (FreeCell) MIDletBridge.getCurrentMIDlet();
    shown(g, List.class);
    return g;
  }

  /** A new game from the menu, as 新游戏 deals it. */
  static FreeCell deal() throws Exception
  {
    FreeCell g = game();
    Displayable d = Display.getDisplay(g).getCurrent();
    // From the board the left soft key opens the game menu; from any other non-List, such as a
    // help Form, BACK is pressed and the check repeats; a List is used as it is.
    if (d == g.screen)
    {
      key(g, -6);
    }
    else if (!(d instanceof List))
    {
      command(g, "\u8fd4\u56de");
      return deal();
    }
    choose(g, "\u65b0\u6e38\u620f");
    // Waits for screenState 2, which the board reaches once the new deal has been painted.
    waitFor(g, 2);
    // Lets the blink thread of an earlier drag finish before a new drag starts.
    Thread.sleep(600);
    return g;
  }

  /** Waits until the displayable shown is of the given class, and returns it. */
  static Displayable shown(FreeCell g, Class type) throws Exception
  {
    // 100 tries 50 ms apart give about 5 s before failing.
    for (int i = 0; i < 100; i++)
    {
      Displayable d = Display.getDisplay(g).getCurrent();
      if (type.isInstance(d))
      {
        return d;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getName() + " shown");
  }

  /** Waits until the board has been painted into the given state, and that paint has ended. */
  static void waitFor(FreeCell g, int state) throws Exception
  {
    // Gives up silently after about 5 s; the 300 ms after it always runs, so a paint in progress
    // can end.
    for (int i = 0; i < 100 && g.screen.screenState != state; i++)
    {
      Thread.sleep(50);
    }
    Thread.sleep(300);
  }

  /** Picks an entry of the list shown, as the select key does. */
  static void choose(FreeCell g, String entry) throws Exception
  {
    List l = (List) shown(g, List.class);
    // The entry is found by its exact text, and the cast below works only when the shown list is
    // itself a CommandListener.
    l.setSelectedIndex(entries(l).indexOf(entry), true);
    ((CommandListener) l).commandAction(List.SELECT_COMMAND, l);
  }

  /** Fires the command of the given label on the displayable shown, as a soft key does. */
  static void command(FreeCell g, String label) throws Exception
  {
    // Looks the label up among the shown displayable's commands and calls that displayable's own
    // commandAction.
    Displayable d = Display.getDisplay(g).getCurrent();
    Vector cs = commands(d);
    for (int i = 0; i < cs.size(); i++)
    {
      if (((Command) cs.elementAt(i)).getLabel().equals(label))
      {
        ((CommandListener) d).commandAction((Command) cs.elementAt(i), d);
        return;
      }
    }
    throw new AssertionError("no command " + label);
  }

  static Vector commands(Displayable d) throws Exception
  {
    // MIDP has no public getter for a displayable's commands, so the emulator's getCommands is
    // called by reflection.
    Method m = Displayable.class.getDeclaredMethod("getCommands");
    m.setAccessible(true);
    return (Vector) m.invoke(d);
  }

  static Vector labels(Displayable d) throws Exception
  {
    Vector cs = commands(d);
    Vector v = new Vector();
    for (int i = 0; i < cs.size(); i++)
    {
      v.addElement(((Command) cs.elementAt(i)).getLabel());
    }
    return v;
  }

  static Vector entries(List l)
  {
    Vector v = new Vector();
    for (int i = 0; i < l.size(); i++)
    {
      v.addElement(l.getString(i));
    }
    return v;
  }

  /** The pixels of the last eighth of the phone's display, where the last column stands. */
  static int[] lastColumn(FreeCell g) throws Exception
  {
    // The display image is reached through Common's private emulatorContext.
    Field f = Common.class.getDeclaredField("emulatorContext");
    f.setAccessible(true);
    EmulatorContext c = (EmulatorContext) f.get(MIDletBridge.getMicroEmulator());
    // With a screen 240 pixels wide, x is 210 and w is 30, integer division taking the floor.
    int x = g.screen.getWidth() * 7 / 8;
    int w = g.screen.getWidth() - x;
    // The strip takes the device display's full height rather than the canvas's.
    int h = c.getDeviceDisplay().getFullHeight();
    int[] rgb = new int[w * h];
    // These are the pixels the emulator shows, so they change only once a paint has reached its
    // display.
    c.getDisplayComponent().getDisplayImage().getRGB(rgb, 0, w, x, 0, w, h);
    return rgb;
  }

  /** Puts the cursor on a position (columns 0-7, free cells 8-11) and a card index. */
  static void at(FreeCell g, int selected, int index)
  {
    g.screen.selected = selected;
    g.screen.selectedIndex = index;
  }

  static void key(FreeCell g, int code)
  {
    // Runs on the caller's thread, not through the emulator's event queue, so it returns when
    // keyPressed does.
    g.screen.keyPressed(code);
  }

  static void keys(FreeCell g, String digits)
  {
    for (int i = 0; i < digits.length(); i++)
    {
      key(g, digits.charAt(i));
    }
  }

  /** Presses a key that shows a message for a while, and returns the message shown. */
  static String message(final FreeCell g, final int code) throws Exception
  {
    // The key runs on its own thread because it keeps the message up for a while before returning;
    // the caller polls every 5 ms to catch the message while it is shown.
    Thread t = new Thread() {
      public void run()
      {
        key(g, code);
      }
    };
    t.start();
    String seen = null;
    while (t.isAlive() && seen == null)
    {
      seen = g.screen.message;
      Thread.sleep(5);
    }
    t.join();
    // If the thread ended before a poll saw a message, whatever message is left then is returned,
    // which may be null.
    return seen != null ? seen : g.screen.message;
  }

  /** Presses # and waits until the blink thread has taken the selection as the drag origin. */
  static void drag(FreeCell g) throws Exception
  {
    key(g, '#');
    // 300 ms is all the time given to the blink thread to take the origin, and the drag tests rely
    // on it.
    Thread.sleep(300);
  }

  /** Whether a drag is going on, once its blink thread has seen the last stop. */
  static boolean dragging(FreeCell g) throws Exception
  {
    // 700 ms lets the blink thread notice a 5 or a drop before the private dragging field is read.
    Thread.sleep(700);
    Field f = Screen.class.getDeclaredField("dragging");
    f.setAccessible(true);
    return f.getBoolean(g.screen);
  }

  /** Lays out the board: each column and the free cells as card names, "" for none. */
  static void lay(FreeCell g, String[] columns, String cells)
  {
    for (int i = 0; i < 8; i++)
    {
      // Columns beyond the given array become empty; foundations are left untouched.
      g.screen.columns[i] = cards(i < columns.length ? columns[i] : "");
    }
    g.screen.freeCells = cards(cells);
  }

  static Vector cards(String names)
  {
    Vector v = new Vector();
    // Names are split on single spaces, and empty pieces, such as the one that "" gives, are
    // skipped.
    String[] n = names.split(" ");
    for (int i = 0; i < n.length; i++)
    {
      if (n[i].length() > 0)
      {
        // Each name is looked up in Deck.cardsByName.
        v.addElement(Deck.cardsByName.get(n[i]));
      }
    }
    return v;
  }

  /** Card names as the game's Deck gives them; a foundation's suit name stays as it is. */
  static String names(FreeCell g, Vector cards)
  {
    String s = "";
    for (int i = 0; i < cards.size(); i++)
    {
      Object c = cards.elementAt(i);
      // Cards are Vectors named by rank then suit; any other element, such as a foundation's
      // leading suit name, is added as it stands.
      s += (i > 0 ? " " : "") + (c instanceof Vector
          ? g.screen.deck.getRankName((Vector) c) + g.screen.deck.getSuitName((Vector) c) : c);
    }
    return s;
  }

  /** The columns, free cells and foundations as names. */
  static String board(FreeCell g)
  {
    // Eight columns, each followed by |, then " cells " with the cells, then " foundations" with
    // four bracketed piles, [] for a null or empty one.
    String s = "";
    for (int i = 0; i < 8; i++)
    {
      s += names(g, g.screen.columns[i]) + "|";
    }
    s += " cells " + names(g, g.screen.freeCells) + " foundations";
    for (int i = 0; i < 4; i++)
    {
      s += " [" + (g.screen.foundations[i] == null ? "" : names(g, g.screen.foundations[i])) + "]";
    }
    return s;
  }

  /** Record 1 of the game's store, split into its fields; null when there is none. */
  static String[] record() throws Exception
  {
    // The game's handle is closed first, as after each save: the game reopens it when it needs it.
    FreeCell.closeStore();
    // createIfNecessary is true, so when no store exists an empty one is made and the method
    // returns null instead of throwing.
    RecordStore rs = RecordStore.openRecordStore("frcl_bdi", true);
    try
    {
      // Fields are separated by ':'; record 1 is the first record ID of a store.
      return rs.getNumRecords() == 0 ? null : new String(rs.getRecord(1)).split(":");
    }
    finally
    {
      rs.closeRecordStore();
    }
  }
}
