/*
 * Builds a menu list and routes its selections and commands back to FreeCell. For the main-menu
 * category, depth 0 adds an exit command, plus a first entry when a game is running or a saved
 * record exists. Depth above 0 adds a trailing exit entry and a back command, and sets state to
 * "g". commandAction matches the selected entry's text against the strings the constructor
 * appended, then asks FreeCell to show help, continue, start or quit.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStoreException;

public class Help extends List
    implements CommandListener
{

  private final FreeCell game;

  private Command exitCommand, backCommand, continueCommand, resumeCommand,
      listCommand;

  private String title = "";

  /**
   * Passed on to help forms and submenus; 0 marks the top-level menu.
   */
  public int depth = 0;

  private volatile boolean listening = true;

  Help(FreeCell game, String category, int d)
  {
    super(category, List.IMPLICIT);

    this.game = game;
    title = category;
    depth = d;

    if (category.compareTo("\u7a7a\u5f53\u63a5\u9f99") == 0)
    {
      if (depth == 0)
      {
        exitCommand = new Command("\u9000\u51fa", Command.EXIT, 1);
        addCommand(exitCommand);
      }

      if (depth == 0)
      {
        try
        {
          // A game already in progress (state not "e") adds the entry without touching the store.
          // Otherwise hasSavedGame opens the store and checks for at least 13 fields, and any
          // error just omits the entry.
          if (game.state.compareTo("e") != 0)
          {
            append("\u7ee7\u7eed\u6e38\u620f", null);
          }
          else if (game.hasSavedGame())
          {
            append("\u7ee7\u7eed\u6e38\u620f", null);
          }
        }
        catch (Exception e)
        {
          System.out.println(e.toString());
        }
      }

      append("\u65b0\u6e38\u620f", null);

      append("\u5e2e\u52a9", null);
      append("\u89c4\u5219", null);
      append("\u5173\u4e8e", null);

      if (depth > 0)
      {
        append("\u9000\u51fa", null);
      }

      if (depth > 0)
      {
        // Building a deeper menu sets state "g", so Back and resumeOrMenu lead to the game screen.
        game.state = "g";
        backCommand = new Command("\u8fd4\u56de", Command.BACK, 2);
        addCommand(backCommand);
      }
    }

    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d)
  {
    if (c == exitCommand)
    {
      game.quit();
    }
    else if (c == List.SELECT_COMMAND || c == listCommand)
    {
      if (getString(getSelectedIndex()).compareTo("\u5e2e\u52a9") == 0)
      {
        game.showHelpContent("\u5e2e\u52a9", depth);
      }
      else if (getString(getSelectedIndex()).compareTo("\u89c4\u5219") == 0)
      {
        game.showHelpContent("\u89c4\u5219", depth);
      }
      else if (title.compareTo("\u5173\u4e8e") == 0 ||
               getString(getSelectedIndex()).compareTo("\u5173\u4e8e") == 0)
      {
        game.showHelpContent("\u5173\u4e8e", depth);
      }
      else if (getString(getSelectedIndex()).compareTo("\u7ee7\u7eed\u6e38\u620f") == 0)
      {
        // state becomes "g" first, so a later resumeOrMenu returns to the game and not the menu.
        game.state = "g";
        // When screenState is 21, the value held in resumeState is restored instead of restarting through startGame.
        if (game.screen.screenState != 21)
        {
        game.startGame();
        }
        else
        {
          game.screen.screenState = game.screen.resumeState;

          game.showScreen();
          game.screen.repaint();
        }
      }
      else if (getString(getSelectedIndex()).compareTo("\u65b0\u6e38\u620f") == 0)
      {
        // Sets screenState to 1 before resumeOrMenu shows the board, because state is now "g".
        game.setState(1);

        game.state = "g";
        game.resumeOrMenu();
      }
      else if (getString(getSelectedIndex()).compareTo("\u9000\u51fa") == 0)
      {
        game.quit();
      }
      else
      {
        game.showHelpContent("\u5e2e\u52a9", depth);
      }
    }
    else if (c == continueCommand)
    {
      if (game.state.compareTo("e") == 0)
      {
        try
        {
          game.loadState();
        }
        catch (RecordStoreException r)
        {
          game.setState(1);
        }
        catch (Exception e)
        {
          game.setState(1);
        }

        game.startGame();
      }
      else
      {
        game.resumeOrMenu();
      }
    }
    else if (c == backCommand)
    {
      // With state "e" the main menu is rebuilt at the same depth. With "g" the game resumes. Any
      // other state chooses between a rebuilt menu and resumeOrMenu by depth.
      if (game.state.compareTo("e") == 0)
      {
        game.showHelpPage("\u7a7a\u5f53\u63a5\u9f99", depth);
      }
      else if (game.state.compareTo("g") == 0)
      {
        game.resumeOrMenu();
      }
      else
      {
        if (depth > 0)
        {
          game.showMenu("\u7a7a\u5f53\u63a5\u9f99", depth);
        }
        else
        {
          game.resumeOrMenu();
        }
      }
    }
    else if (c == resumeCommand)
    {
      game.screen.held = false;
      game.screen.screenState = 11;
      game.state = "g";
      game.resumeOrMenu();
    }
  }
}
