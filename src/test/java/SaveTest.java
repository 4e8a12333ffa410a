/*
 * Round-trips a board through saveGame and startGame within one run: carryOn reloads it, and the
 * board string and the Screen fields, undo state included, must come back unchanged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** FreeCell's own save and load, as leaving the game and 继续游戏 call them. */
public class SaveTest
{
  private static String fields(Screen s)
  {
    return s.screenState + " " + s.selected + " " + s.selectedIndex + " " + s.undoType + " "
        + s.undoFrom + " " + s.undoIndex + " " + s.undoTo + " " + s.undoCount + " " + s.spare;
  }

  /** Continues the saved game in the same run, as 继续游戏 does. */
  private static void carryOn(FreeCell g) throws Exception
  {
    g.startGame();
    Phone.waitFor(g, 2);
  }

  @Test
  public void everyPartOfTheBoardComesBackEmptyColumnsIncluded() throws Exception
  {
    FreeCell g = Phone.deal();
    Phone.lay(g, new String[] {"", "Kspades Qhearts", "Aspades", "", "Jclubs 2spades 10hearts", "",
        "9diamonds", ""}, "5clubs 9hearts");
    Phone.at(g, 2, 0);
    Phone.key(g, '*');
    Phone.at(g, 4, 1);
    // spare is given the value 3 so that the field check sees it restored.
    g.screen.spare = 3;
    String board = Phone.board(g);
    String fields = fields(g.screen);
    g.saveGame();
    carryOn(g);
    assertEquals(board, Phone.board(g));
    assertEquals(fields, fields(g.screen));
  }

  @Test
  public void aSecondSaveInTheSameRunReopensTheStore() throws Exception
  {
    FreeCell g = Phone.deal();
    g.saveGame();
    assertTrue(g.hasSavedGame());
    // A fresh deal leaves 7 cards in column 0, so index 6 is its last card; * moves it, which
    // changes what the second save must hold.
    Phone.at(g, 0, 6);
    Phone.key(g, '*');
    String board = Phone.board(g);
    g.saveGame();
    carryOn(g);
    assertEquals(board, Phone.board(g));
  }

  @Test
  public void quittingAtTheMainMenuBeforeAGameSavesNone() throws Exception
  {
    FreeCell g = Phone.restart();
    FreeCell.closeStore();
    // With the store deleted, record finds it empty and returns null unless quitting wrote a new
    // record.
    RecordStore.deleteRecordStore("frcl_bdi");
    Phone.command(g, "\u9000\u51fa");
    assertNull(Phone.record());
    assertFalse(g.hasSavedGame());
  }
}
