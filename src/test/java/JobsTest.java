/*
 * Drives one running FreeCell through the shared Phone helper, one test per job. Each test deals
 * or restarts through Phone, lays out a board by hand and presses keys by code. It then checks the
 * board string, the cursor, a message, the displayable shown or the saved record. Key codes follow
 * the phone: digits, * and # are passed as their characters, and -6 and -7 stand for the left and
 * right soft keys. All tests share one emulated MIDlet, so a test that changes game or static
 * state (colour display, trial mode) restores it in a finally block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** One test for each job of ../shared/JOBS.md, driving FreeCell as the phone does. */
public class JobsTest
{
  /**
   * Menu and command labels are matched as exact strings, so any change to the game's text must be
   * made here as well.
   */
  private static final String MENU_TITLE = "\u7a7a\u5f53\u63a5\u9f99";
  private static final String CONTINUE = "\u7ee7\u7eed\u6e38\u620f";
  private static final String QUIT = "\u9000\u51fa";
  private static final String BACK = "\u8fd4\u56de";
  /** A column out of order, so that no layout below counts as a win. */
  static final String MIXED = "3hearts 9spades";

  @Test
  public void startShowsTheIntroThenTheMainMenu() throws Exception
  {
    // startStates and startMenu are recorded during the host's first start, whichever test
    // triggers it, so this check holds in any test order.
    Phone.game();
    // The three states must appear consecutively, in this order, somewhere in the recorded
    // sequence; other states before or after them are allowed.
    assertTrue(Phone.startStates.toString(), Collections.indexOfSubList(Phone.startStates,
        Arrays.asList(new Integer[] {new Integer(27), new Integer(26), new Integer(25)})) >= 0);
    assertEquals(MENU_TITLE, Phone.startMenu.getTitle());
    assertEquals("[\u65b0\u6e38\u620f, \u5e2e\u52a9, \u89c4\u5219, \u5173\u4e8e]",
        Phone.entries(Phone.startMenu).toString());
    // At start the list's only command is QUIT; the game menu checked later has BACK as its
    // command and QUIT as an entry.
    assertEquals("[" + QUIT + "]", Phone.labels(Phone.startMenu).toString());
  }

  @Test
  public void newGameDealsEightColumnsOnAGreenTable() throws Exception
  {
    FreeCell g = Phone.deal();
    // Cards are Hashtable keys, so equal cards collapse into one entry and the final count is the
    // number of distinct cards.
    Hashtable seen = new Hashtable();
    int[] sizes = new int[8];
    for (int i = 0; i < 8; i++)
    {
      sizes[i] = g.screen.columns[i].size();
      for (int j = 0; j < sizes[i]; j++)
      {
        seen.put(g.screen.columns[i].elementAt(j), "");
      }
    }
    // 7+7+7+7+6+6+6+6 = 52, so with 52 distinct keys every card appears exactly once.
    assertEquals("[7, 7, 7, 7, 6, 6, 6, 6]", Arrays.toString(sizes));
    assertEquals(52, seen.size());
    // A fresh deal leaves nothing between cells and foundations, and all four foundations empty.
    assertTrue(Phone.board(g).endsWith("| cells  foundations [] [] [] []"));
    assertSame(g.screen, Display.getDisplay(g).getCurrent());

    // colorDisplay is restored in finally because later tests use the same MIDlet.
    assertEquals(0x006300, tableColour(g));
    g.colorDisplay = false;
    try
    {
      assertEquals(0xffffff, tableColour(g));
    }
    finally
    {
      g.colorDisplay = true;
    }
  }

  private static int tableColour(FreeCell g)
  {
    // Paints into an off-screen image of the screen's size rather than reading the emulator
    // display, so the check does not depend on repaint timing.
    Image i = Image.createImage(g.screen.getWidth(), g.screen.getHeight());
    g.screen.paint(i.getGraphics());
    int[] rgb = new int[1];
    // Reads the single pixel at (1,1) and drops the alpha byte, e.g. 0xff006300 becomes 0x006300.
    i.getRGB(rgb, 0, 1, 1, 1, 1, 1);
    return rgb[0] & 0xffffff;
  }

  @Test
  public void cursorStepsOverColumnsAndFreeCellsAndWraps() throws Exception
  {
    FreeCell g = Phone.deal();
    // Column 0 holds an ordered run of three, column 2 one card and column 7 the MIXED pair;
    // columns 1 and 3 to 6 are empty, and the cursor skips them.
    Phone.lay(g, new String[] {"Kspades Qhearts Jclubs", "", "5clubs", "", "", "", "", MIXED}, "");
    // Each step: the keys, then the cursor's position and card index.
    String[][] steps = {{"6", "0/2"}, {"6", "2/0"}, {"4", "0/2"}, {"4", "7/1"}, {"6", "0/2"},
        {"2", "0/1"}, {"88", "0/0"}, {"2", "0/2"},
        // 5clubs goes to a free cell, which the cursor then passes between columns 7 and 0.
        {"6*", "2/0"}, {"4", "0/2"}, {"4", "8/0"}, {"4", "7/1"}, {"6", "8/0"}, {"6", "0/2"}};
    // 6 and 4 step between non-empty columns and wrap between 7 and 0; 2 and 8 move up and down
    // within a column and wrap, e.g. from 0/1 two presses of 8 go to 0/2, then 0/0.
    for (int i = 0; i < steps.length; i++)
    {
      Phone.keys(g, steps[i][0]);
      assertEquals("step " + i, steps[i][1], g.screen.selected + "/" + g.screen.selectedIndex);
    }
    assertEquals("5clubs", Phone.names(g, g.screen.freeCells));

    // Each of these keys redraws the last column, which the cursor moves in, leaves or enters.
    Phone.lay(g, new String[] {"", "", "", "", "", "Kspades", "", MIXED}, "");
    // The cursor is placed and the paint flushed first, so the before image already shows it at
    // 7/1.
    Phone.at(g, 7, 1);
    g.screen.repaint();
    g.screen.serviceRepaints();
    for (int i = 0; i < 4; i++)
    {
      int[] before = Phone.lastColumn(g);
      Phone.key(g, "2846".charAt(i));
      // serviceRepaints returns once the pending paint is done, so the pixels compared next belong
      // to the new frame.
      g.screen.serviceRepaints();
      assertFalse("key " + i, Arrays.equals(before, Phone.lastColumn(g)));
    }
  }

  @Test
  public void starKeyPlaysToFoundationsOrFreeCellsAndRefuses() throws Exception
  {
    FreeCell g = Phone.deal();
    Phone.lay(g, new String[] {"Kspades Aspades", "Qhearts 2spades", "Jclubs 5hearts 9clubs",
        "4diamonds", "8hearts", "", "", MIXED}, "");
    // Each 6 lands on the next column's last card; * sends Aspades and then 2spades up, and a
    // foundation lists its suit name first.
    Phone.keys(g, "6*6*");
    assertEquals("Kspades|Qhearts|Jclubs 5hearts 9clubs|4diamonds|8hearts|||" + MIXED + "|"
        + " cells  foundations [spades Aspades 2spades] [] [] []", Phone.board(g));

    // 6 then 2 put the cursor on 5hearts, which 9clubs still covers, so * answers with a message
    // and moves nothing.
    Phone.keys(g, "62");
    assertEquals("\u5148\u9009\u4e00\u5f20\u724c\u3002", Phone.message(g, '*'));
    // 8 goes back to 9clubs, and each * sends a card to a free cell; the last 4 reaches 5hearts
    // once 9clubs has gone, and so fills the fourth cell.
    Phone.keys(g, "8*6*6*4*");
    assertEquals("Kspades|Qhearts|Jclubs|||||" + MIXED + "|"
        + " cells 9clubs 4diamonds 8hearts 5hearts foundations [spades Aspades 2spades] [] [] []",
        Phone.board(g));
    assertEquals("\u6ca1\u6709\u7a7a\u95f4\u79fb\u724c\u3002", Phone.message(g, '*'));

    // From column 2, 4 steps to 1, then 0, then past column 0 onto the last filled free cell, 11.
    Phone.keys(g, "444");
    assertEquals(11, g.screen.selected);
    assertEquals("\u4e0d\u6b63\u786e\u79fb\u724c\u3002", Phone.message(g, '*'));
    // 5hearts cannot go up without a hearts ace, so * is refused and the four cells stay full.
    assertEquals(4, g.screen.freeCells.size());

    // Once the last free cell's card has gone up, * and # find no card where it was.
    Phone.lay(g, new String[] {"", "", "", "", "", "", "", MIXED}, "9clubs Ahearts");
    Phone.at(g, 9, 0);
    // The first * plays Ahearts from cell 9 onto an empty foundation; the cells then hold one
    // card, so the second * and the # find nothing at 9.
    Phone.keys(g, "**#");
    assertEquals("|||||||" + MIXED + "| cells 9clubs foundations [spades Aspades 2spades]"
        + " [hearts Ahearts] [] []", Phone.board(g));
  }

  @Test
  public void poundKeyDragsRunsAndCards() throws Exception
  {
    FreeCell g = Phone.deal();
    // Column 0 ends in the run 7hearts 6spades, which fits on 8clubs, one rank higher and of the
    // other colour.
    Phone.lay(g, new String[] {"Kspades 7hearts 6spades", "8clubs", "Qhearts", "", "", "", "",
        MIXED}, "");
    String moved = "Kspades|8clubs 7hearts 6spades|Qhearts|||||" + MIXED
        + "| cells  foundations [] [] [] []";
    // 6 then 2 put the cursor on 7hearts, so the drag takes the two-card run; 6 then moves onto
    // column 1, and # drops it there.
    Phone.keys(g, "62");
    Phone.drag(g);
    Phone.keys(g, "6#");
    assertEquals(moved, Phone.board(g));
    assertFalse(Phone.dragging(g));

    // The last card of column 1 onto the empty free-cell slot, then back onto its column.
    Phone.keys(g, "88");
    Phone.drag(g);
    // 44 passes column 0 and lands on the empty free-cell slot, 8, which the cursor reaches only
    // during a drag while a cell is free.
    Phone.keys(g, "44#");
    assertEquals("Kspades|8clubs 7hearts|Qhearts|||||" + MIXED + "| cells 6spades"
        + " foundations [] [] [] []", Phone.board(g));
    assertFalse(Phone.dragging(g));
    Phone.drag(g);
    Phone.keys(g, "66#");
    assertEquals(moved, Phone.board(g));
    assertFalse(Phone.dragging(g));

    // A wrong drop keeps the drag blinking until 5; # on the origin ends it as well.
    Phone.key(g, '6');
    Phone.drag(g);
    Phone.key(g, '4');
    assertEquals("\u9519\u8bef\u79fb\u724c\uff0c\u63095\u952e\u505c\u6b62\u95ea\u70c1\u3002",
        Phone.message(g, '#'));
    assertTrue(Phone.dragging(g));
    Phone.key(g, '5');
    assertFalse(Phone.dragging(g));
    // A new drag is started and # pressed again without moving, so it drops on its own origin and
    // ends with the board unchanged.
    Phone.drag(g);
    Phone.key(g, '#');
    assertFalse(Phone.dragging(g));
    assertEquals(moved, Phone.board(g));

    // # while a stopped drag's blink ends drops nothing from that drag.
    Phone.at(g, 0, 0);
    Phone.drag(g);
    Phone.key(g, '5');
    Phone.at(g, 3, 0);
    Phone.key(g, '#');
    assertFalse(Phone.dragging(g));
    assertEquals(moved, Phone.board(g));

    // A drag from the last column blinks there.
    Phone.at(g, 7, 1);
    Phone.drag(g);
    int[] first = Phone.lastColumn(g);
    boolean blinked = false;
    for (int i = 0; i < 12 && !blinked; i++)
    {
      Thread.sleep(100);
      blinked = !Arrays.equals(first, Phone.lastColumn(g));
    }
    Phone.key(g, '5');
    assertTrue(blinked);
    assertFalse(Phone.dragging(g));
  }

  @Test
  public void rightSoftKeyUndoesTheLastMoveOnce() throws Exception
  {
    FreeCell g = Phone.deal();
    Phone.lay(g, new String[] {"Kspades 5hearts", "", "", "", "", "", "", MIXED}, "");
    String before = Phone.board(g);
    // 6 reaches 5hearts, and * sends it to a free cell, which makes canUndo true.
    Phone.keys(g, "6*");
    assertTrue(g.screen.canUndo);
    assertEquals("5hearts", Phone.names(g, g.screen.freeCells));
    // With a move to undo, -7 takes it back instead of quitting.
    Phone.key(g, -7);
    assertEquals(before, Phone.board(g));
    // A second -7 has nothing left to undo: it shows a message and leaves both the board and the
    // running MIDlet as they were, unlike -7 before any move, which quits.
    assertEquals("\u6bcf\u4e00\u6b65\u53ea\u80fd\u64a4\u9500\u4e00\u6b21\u3002",
        Phone.message(g, -7));
    assertEquals(before, Phone.board(g));
    assertSame(g, MIDletBridge.getCurrentMIDlet());
  }

  @Test
  public void orderedColumnsWinAndBlockTheBoardUntilANewGame() throws Exception
  {
    FreeCell g = Phone.deal();
    // Only two columns are given, and lay fills the rest with empty ones, so without MIXED the
    // board can become a win.
    Phone.lay(g, new String[] {"Kspades Qhearts", "Khearts 3clubs"}, "");
    // 66 reaches 3clubs, and * sends it to a free cell; every column is then in order and the win
    // message is set.
    Phone.keys(g, "66*");
    assertEquals("\u4f60\u8d62\u4e86\uff01", g.screen.message);
    assertTrue(g.screen.busy);
    // While busy, cursor keys, * and -7 change nothing: the cursor stays on column 1, and 3clubs
    // does not come back.
    Phone.keys(g, "4*");
    Phone.key(g, -7);
    assertEquals(1, g.screen.selected);
    // The 24 characters cover columns 0 and 1 and their separators: 15 + 1 + 7 + 1.
    assertEquals("Kspades Qhearts|Khearts|", Phone.board(g).substring(0, 24));
    assertEquals("\u4f60\u8d62\u4e86\uff01", g.screen.message);

    g = Phone.deal();
    assertFalse(g.screen.busy);
    assertNull(g.screen.message);
  }

  @Test
  public void leftSoftKeyOpensTheGameMenu() throws Exception
  {
    FreeCell g = Phone.deal();
    Phone.key(g, -6);
    // shown waits for the List, since MIDP may make a setCurrent take effect after keyPressed has
    // returned.
    List menu = (List) Phone.shown(g, List.class);
    assertEquals(MENU_TITLE, menu.getTitle());
    assertEquals("[\u65b0\u6e38\u620f, \u5e2e\u52a9, \u89c4\u5219, \u5173\u4e8e, " + QUIT + "]",
        Phone.entries(menu).toString());
    assertEquals("[" + BACK + "]", Phone.labels(menu).toString());
    Phone.command(g, BACK);
    assertSame(g.screen, Phone.shown(g, Screen.class));
  }

  @Test
  public void helpPagesShowTheirTextAndGoBack() throws Exception
  {
    FreeCell g = Phone.deal();
    String[] pages = {"\u5e2e\u52a9", "\u89c4\u5219", "\u5173\u4e8e"};
    // The about text must carry the version from the manifest that Phone gives the host, so that
    // property has to be present.
    String version = g.getAppProperty("MIDlet-Version");
    assertNotNull(version);
    String[] texts = {"5\u952e\uff1a\u505c\u6b62\u724c\u95ea\u70c1", "\u82b1\u8272\u76f8\u540c",
        MENU_TITLE + "\n\u7248\u672c " + version + "\n"};
    for (int i = 0; i < 3; i++)
    {
      Phone.key(g, -6);
      Phone.choose(g, pages[i]);
      Form page = (Form) Phone.shown(g, Form.class);
      assertEquals(pages[i], page.getTitle());
      assertTrue(((StringItem) page.get(0)).getText().indexOf(texts[i]) >= 0);
      Phone.command(g, BACK);
      assertSame(g.screen, Phone.shown(g, Screen.class));
    }

    // Before any game, back from a page builds a fresh main menu.
    g = Phone.restart();
    List first = (List) Phone.shown(g, List.class);
    Phone.choose(g, pages[0]);
    Phone.shown(g, Form.class);
    Phone.command(g, BACK);
    List menu = (List) Phone.shown(g, List.class);
    assertNotSame(first, menu);
    assertEquals(MENU_TITLE, menu.getTitle());
    assertEquals("[" + QUIT + "]", Phone.labels(menu).toString());
  }

  @Test
  public void leavingSavesTheBoardAndContinueBringsItBack() throws Exception
  {
    FreeCell g = Phone.deal();
    Phone.lay(g, new String[] {"Kspades Aspades", "Qhearts 2spades", "Jclubs 5hearts", "", "",
        "", "", MIXED}, "");
    // The three presses of 6 and * play Aspades and 2spades up and send 5hearts to a free cell.
    Phone.keys(g, "6*6*6*");
    String board = Phone.board(g);
    MIDletAccess host = MIDletBridge.getMIDletAccess(g);
    // pauseApp is what leaving the game calls; it writes record 1, whose first field then reads 2.
    host.pauseApp();
    assertEquals("2", Phone.record()[0]);

    g = Phone.restart();
    List menu = (List) Phone.shown(g, List.class);
    // Because a save exists, the restarted main menu lists CONTINUE first.
    assertEquals(CONTINUE, menu.getString(0));
    Phone.choose(g, CONTINUE);
    // Waiting for state 2 lets the restored board finish painting before it is compared.
    Phone.waitFor(g, 2);
    assertSame(g.screen, Display.getDisplay(g).getCurrent());
    assertEquals(board, Phone.board(g));
  }

  @Test
  public void quittingSavesAndEndsTheMidlet() throws Exception
  {
    // The right soft key before any move.
    FreeCell g = Phone.deal();
    // The tableau is encoded before -7, which quits when there is no move to undo, and it must
    // match field 10 of the record saved then.
    String tableau = g.encodeTableau(g.screen.columns);
    Phone.key(g, -7);
    assertEnded(g);
    assertEquals(tableau, Phone.record()[10]);

    // The 退出 command of the main menu keeps that game.
    g = Phone.restart();
    assertEquals(CONTINUE, ((List) Phone.shown(g, List.class)).getString(0));
    // QUIT at the main menu ends the MIDlet and keeps the tableau saved by the previous quit.
    Phone.command(g, QUIT);
    assertEnded(g);
    assertEquals(tableau, Phone.record()[10]);

    // The 退出 entry of the game menu.
    g = Phone.deal();
    // A fresh deal replaces the tableau, and the game menu's QUIT entry must save the new one.
    tableau = g.encodeTableau(g.screen.columns);
    Phone.key(g, -6);
    Phone.choose(g, QUIT);
    assertEnded(g);
    assertEquals(tableau, Phone.record()[10]);
  }

  /**
   * An ended MIDlet is no longer the host's current one and has no context left.
   */
  private static void assertEnded(MIDlet g)
  {
    assertNotSame(g, MIDletBridge.getCurrentMIDlet());
    assertNull(MIDletBridge.getMIDletContext(g));
  }

  @Test
  public void trialModeRefusesTheSixthStart() throws Exception
  {
    FreeCell g = Phone.deal();
    MIDletAccess host = MIDletBridge.getMIDletAccess(g);
    // trialMode and the static trialCount outlive this test on the shared MIDlet, so both are
    // reset in finally.
    g.trialMode = true;
    try
    {
      g.saveGame();
      // With a game saved and the count set to 4, the next two starts are the fifth and the sixth.
      g.saveTrial(4);
      // The fifth start is still allowed: field 12 counts it, and the game's own menu is shown.
      host.startApp();
      assertEquals("5", Phone.record()[12]);
      assertSame(g.menu, Phone.shown(g, List.class));

      // The sixth start shows a Screen in state 22 instead of the menu.
      host.startApp();
      assertEquals("6", Phone.record()[12]);
      Screen over = (Screen) Phone.shown(g, Screen.class);
      assertEquals(22, over.screenState);
      // The left soft key, which otherwise opens the menu, leaves that screen shown after half a
      // second.
      Phone.key(g, -6);
      Thread.sleep(500);
      assertSame(over, Display.getDisplay(g).getCurrent());
    }
    finally
    {
      g.trialMode = false;
      FreeCell.trialCount = 0;
    }
  }
}
