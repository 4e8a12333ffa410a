/*
 * Shows one of three fixed text pages, chosen by the category string, and leaves on Back. The
 * third page reads the MIDlet-Version application property and includes it in its text. Back goes
 * through resumeOrMenu while state is "g", and otherwise rebuilds the main menu with showMainMenu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpContent extends Form
    implements CommandListener
{

  private final FreeCell game;

  private Command exitCommand, backCommand, resumeCommand;

  private int depth;

  private volatile boolean listening = true;

  HelpContent(FreeCell game, Display d, String category, int depth)
  {
    super(category);

    this.game = game;
    this.depth = depth;

    // Any category other than these three leaves the form empty, with only the Back command.
    if (category.compareTo("\u5e2e\u52a9") == 0)
    {
      append(
          "\u64cd\u4f5c\n" +
          "2\u952e\uff1a\u5411\u4e0a\u9009\u724c\n" +
          "4\u952e\uff1a\u5de6\n" +
          "6\u952e\uff1a\u53f3\n" +
          "8\u952e\uff1a\u5411\u4e0b\u9009\u724c\n" +
          "#\u952e\uff1a\u9009\u62e9\u724c\u6765 \u79fb\u52a8\n" +
          "*\u952e\uff1a\u5c06\u724c\u79fb\u5230\u56de\u6536\u5355\u5143\n" +
          "5\u952e\uff1a\u505c\u6b62\u724c\u95ea\u70c1");
    }
    else if (category.compareTo("\u89c4\u5219") == 0)
    {
      append(
          "\u8fd9\u4e2a\u6e38\u620f\u662f\u8981\u5c06\u6240\u6709\u7684\u724c" +
          "\u6309\u987a\u5e8f\u4eceK\u5230A\u5347\u5e8f\u6392\u5217\u7684\uff0c" +
          "\u5e76\u4e14\u7ea2\u9ed1\u82b1\u8272\u4ea4\u66ff\u3002" +
          "\u5411\u56de\u6536\u5355\u5143\u7684\u79fb\u52a8\u5fc5\u987b\u6309\u7167\u4ece" +
          "\u5c0f(A)\u5230\u5927(K)\u7684\u987a\u5e8f\uff0c" +
          "\u5e76\u4e14\u6bcf\u4e2a\u5355\u5143\u7684\u82b1\u8272\u76f8\u540c\u3002" +
          "\u8981\u79fb\u52a8\u7eb8\u724c\uff0c" +
          "\u8bf7\u5148\u9009\u8fd9\u5f20\u724c\uff0c" +
          "\u7136\u540e\u7528\u5de6\u53f3\u952e\u5230" +
          "\u8981\u79fb\u5230\u7684\u4f4d\u7f6e\uff0c" +
          "\u9009\u62e9\u79fb\u724c\uff0c" +
          "\u6700\u7ec8\u5229\u7528\u5de6\u4e0a\u89d2" +
          "\u76844\u4e2a\u53ef\u7528\u5355\u5143" +
          "\u5c06\u724c\u5168\u90e8\u79fb\u5230\u56de\u6536\u5355\u5143\u3002");
    }
    else if (category.compareTo("\u5173\u4e8e") == 0)
    {
      // getAppProperty returns null when the attribute is absent, and the concatenation then shows
      // "null".
      String v = game.getAppProperty("MIDlet-Version");
      String s = "\u7a7a\u5f53\u63a5\u9f99" + "\n" + "\u7248\u672c" + " " + v + "\n" +
          "\u7248\u6743Example Games";

      if ("".compareTo("") != 0)
      {
        s += "\n";
      }

      if ("zh".compareTo("zh") != 0)
      {
        s += "\n\n" + "info@examplegames.example" + "\n\n" +
            "";
      }

      if ("zh".compareTo("zh") == 0)
      {
        s += "\n\u5ba2\u670d\u7535\u8bdd\uff1a010-55550100\n" +
            "\u5ba2\u670demail: support@publisher.example";
      }

      append(s);
    }

    // Back is added for every category, so each page has a way out.
    backCommand = new Command("\u8fd4\u56de", Command.BACK, 2);
    addCommand(backCommand);

    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d)
  {
    if (c == exitCommand)
    {
      game.quit();
    }
    else if (c == backCommand)
    {
      // Returning to the game needs state "g". Otherwise the main menu is rebuilt fresh at depth
      // 0, which checks again for a saved game.
      if (game.state.compareTo("g") == 0)
      {
        game.resumeOrMenu();
      }
      else
      {
        game.showMainMenu("\u7a7a\u5f53\u63a5\u9f99");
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
