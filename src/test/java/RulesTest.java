/*
 * Checks the move rules through the Phone helpers: cards are placed with lay and at, moved with *
 * or the drop helper, and the board string or message that results is compared. drop wraps one
 * whole drag (# to start, a jump to the target, # to drop, 5 to stop the blink, then a wait), so
 * no drag is left running into the next call. MIXED keeps every layout from counting as a win.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The rules the jobs rest on: foundations, free cells, runs and the one-step undo. */
public class RulesTest
{
  private static final String MIXED = JobsTest.MIXED;
  /**
   * Messages are matched as exact strings, so the game's texts and these must change together.
   */
  private static final String NO_ROOM = "\u7a7a\u95f4\u4e0d\u8db3\uff0c\u4e0d\u80fd\u79fb\u724c\u3002";
  private static final String ORDER =
      "\u6309\u987a\u5e8f\u6392\u5217\u7684\u724c\u624d\u80fd\u79fb\u52a8\u3002\u63095\u4ef6\u505c\u6b62\u95ea\u70c1\u3002";
  private static final String WRONG =
      "\u9519\u8bef\u79fb\u724c\uff0c\u63095\u952e\u505c\u6b62\u95ea\u70c1\u3002";

  @Test
  public void foundationsTakeAnAceThenTheNextRankOfTheSameSuit() throws Exception
  {
    FreeCell g = Phone.deal();
    Phone.lay(g, new String[] {"2spades", "Aspades", "2hearts", "3spades", "Ahearts", "", "", MIXED},
        "");
    // 2spades goes to a cell (no ace yet), Aspades up, 2hearts and 3spades to cells, and Ahearts
    // up.
    for (int i = 0; i < 5; i++)
    {
      Phone.at(g, i, 0);
      Phone.key(g, '*');
    }
    assertEquals("|||||||" + MIXED + "| cells 2spades 2hearts 3spades"
        + " foundations [spades Aspades] [hearts Ahearts] [] []", Phone.board(g));
    for (int i = 0; i < 3; i++)
    {
      // Cell 8 is used each time because the cells close up: 2spades, 2hearts and 3spades go up in
      // turn.
      Phone.at(g, 8, 0);
      Phone.key(g, '*');
    }
    assertEquals("|||||||" + MIXED + "| cells "
        + " foundations [spades Aspades 2spades 3spades] [hearts Ahearts 2hearts] [] []",
        Phone.board(g));
  }

  @Test
  public void aDragOffersTheFreeCellSlotOnlyWhileACellIsFree() throws Exception
  {
    FreeCell g = Phone.deal();
    Phone.lay(g, new String[] {"Kspades 5hearts", "", "", "", "", "", "", MIXED},
        "2clubs 2diamonds 4clubs");
    // Three cells are filled, so the free slot is position 11, and 4 from column 0 lands on it.
    Phone.at(g, 0, 1);
    Phone.drag(g);
    Phone.key(g, '4');
    assertEquals(11, g.screen.selected);
    Phone.key(g, '#');
    assertEquals("Kspades|||||||" + MIXED + "| cells 2clubs 2diamonds 4clubs 5hearts"
        + " foundations [] [] [] []", Phone.board(g));
    // Called only for its wait, so the blink thread has finished before the next drag.
    Phone.dragging(g);

    Phone.at(g, 7, 1);
    Phone.drag(g);
    // With all four cells full there is no slot, so the cursor wraps from 7 to 0 and back to 7.
    Phone.key(g, '6');
    assertEquals(0, g.screen.selected);
    Phone.key(g, '4');
    assertEquals(7, g.screen.selected);
    Phone.key(g, '5');
    Phone.dragging(g);
  }

  /** Drags from one place to another with #, ends the drag with 5, and returns any message. */
  private static String drop(FreeCell g, int from, int fromIndex, int to, int toIndex)
      throws Exception
  {
    Phone.at(g, from, fromIndex);
    Phone.drag(g);
    Phone.at(g, to, toIndex);
    // The message is caught while # is handled; null means the drop was accepted.
    String message = Phone.message(g, '#');
    Phone.key(g, '5');
    Phone.dragging(g);
    return message;
  }

  @Test
  public void aRunMovesOnlyInOrderWithinTheFreeCellsRoomOntoTheNextHigherOtherColour()
      throws Exception
  {
    FreeCell g = Phone.deal();
    Phone.lay(g, new String[] {"Kspades 8hearts 7spades 6hearts", "9clubs", "9hearts 8diamonds",
        "Jspades 9diamonds 7clubs", "8clubs", "", "", MIXED}, "2clubs 2diamonds 4clubs");
    String before = Phone.board(g);
    // One free cell allows a run of two, so the three-card run 8hearts 7spades 6hearts is refused
    // for room, even though columns 5 and 6 are empty.
    assertEquals(NO_ROOM, drop(g, 0, 1, 1, 0));
    // 9hearts 8diamonds does not alternate colours, and in the next drop 9diamonds 7clubs skips a
    // rank, so both are refused as out of order.
    assertEquals(ORDER, drop(g, 2, 0, 0, 3));
    assertEquals(ORDER, drop(g, 3, 1, 0, 3));
    // 7spades 6hearts onto 8clubs fits the rank but not the colour.
    assertEquals(WRONG, drop(g, 0, 2, 4, 0));
    assertEquals(before, Phone.board(g));

    // With one cell less filled, three cards may move; an empty column takes any run.
    g.screen.freeCells.removeElementAt(2);
    // Two free cells allow three cards, so the run now goes onto 9clubs; the next drop carries it
    // from index 1 of column 1 onto empty column 5.
    assertNull(drop(g, 0, 1, 1, 0));
    assertNull(drop(g, 1, 1, 5, 0));
    assertEquals("Kspades|9clubs|9hearts 8diamonds|Jspades 9diamonds 7clubs|8clubs"
        + "|8hearts 7spades 6hearts||" + MIXED + "| cells 2clubs 2diamonds"
        + " foundations [] [] [] []", Phone.board(g));
  }

  @Test
  public void undoTakesBackEachKindOfMoveOnce() throws Exception
  {
    FreeCell g = Phone.deal();
    Phone.lay(g, new String[] {"Kspades Aspades", "8clubs", "Qhearts 7hearts 6spades", "", "", "",
        "", MIXED}, "2clubs 5hearts Adiamonds");
    String before = Phone.board(g);
    // Cells 8 to 10 hold 2clubs, 5hearts and Adiamonds, so 10 is Adiamonds, 9 is 5hearts and 11 is
    // the free slot.
    int[][] moves = {
        {0, 1}, // a column card to a foundation
        {10, 0}, // a free-cell card to a foundation
        {2, 2}, // a column card to a free cell
        {2, 1, 1, 0}, // a run onto another column
        {0, 1, 11, 0}, // a column card onto the free-cell slot
        {9, 0, 3, 0}, // a free-cell card onto an empty column
    };
    for (int i = 0; i < moves.length; i++)
    {
      if (moves[i].length == 2)
      {
        Phone.at(g, moves[i][0], moves[i][1]);
        Phone.key(g, '*');
      }
      else
      {
        assertNull(drop(g, moves[i][0], moves[i][1], moves[i][2], moves[i][3]));
      }
      assertFalse("move " + i, before.equals(Phone.board(g)));
      Phone.key(g, -7);
      // Each move is undone before the next, so every move starts from the same board.
      assertEquals("move " + i, before, Phone.board(g));
    }

    // After undoing a run, the cursor moved into it stays inside its target column.
    assertNull(drop(g, 2, 1, 1, 0));
    // 8 moves the cursor within column 1 after the run lands there; the undo shortens that column
    // to 8clubs, and the next drop, made from the index the cursor keeps, must still take 8clubs
    // alone.
    Phone.key(g, '8');
    Phone.key(g, -7);
    assertNull(drop(g, 1, g.screen.selectedIndex, 5, 0));
    assertEquals("8clubs", Phone.names(g, g.screen.columns[5]));
    Phone.key(g, -7);
    assertEquals(before, Phone.board(g));

    // A refused drop after a move leaves that move to undo, from where it was made.
    Phone.at(g, 0, 1);
    Phone.key(g, '*');
    // 6spades onto 9spades in column 7 is refused, and the undo that follows still takes back the
    // earlier Aspades move.
    assertEquals(WRONG, drop(g, 2, 2, 7, 1));
    Phone.key(g, -7);
    assertEquals(before, Phone.board(g));
  }
}
