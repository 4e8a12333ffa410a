import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** One test for each job of ../shared/JOBS.md, driving FreeCell as the phone does. */
public class JobsTest
{
  private static final String MENU_TITLE = "\u7a7a\u5f53\u63a5\u9f99";
  private static final String QUIT = "\u9000\u51fa";

  @Test
  public void startShowsTheIntroThenTheMainMenu() throws Exception
  {
    Phone.game();
    assertTrue(Phone.startStates.toString(), Collections.indexOfSubList(Phone.startStates,
        Arrays.asList(new Integer[] {new Integer(27), new Integer(26), new Integer(25)})) >= 0);
    assertEquals(MENU_TITLE, Phone.startMenu.getTitle());
    assertEquals("[\u65b0\u6e38\u620f, \u5e2e\u52a9, \u89c4\u5219, \u5173\u4e8e]",
        Phone.entries(Phone.startMenu).toString());
    assertEquals("[" + QUIT + "]", Phone.labels(Phone.startMenu).toString());
  }
}
