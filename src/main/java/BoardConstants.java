/*
 * Collects the game's shared constants in one interface: layout numbers, suit image resource
 * paths, fonts, and the label, prompt and message strings for the interface. Deck reads the eight
 * icon paths when it loads suit images; it reads none of the numeric values. Every int and String
 * field here is a compile-time constant, so each class that uses one gets the value copied in when
 * it is compiled and must be recompiled when it changes. The three Font fields are built at
 * runtime, when the interface is first initialized.
 */
import javax.microedition.lcdui.Font;

public interface BoardConstants
{
    public static final int FONT_CODE = 7210;
    public static final String PLATFORM_NAME = "nokia";
    public static final int ZERO_VALUE = 0;
    public static final int TEXT_PADDING = 12;
    public static final int LINE_SPACING = 9;
    public static final int ICON_SIZE = 25;
    public static final int ICON_OFFSET = 19;
    /**
     * Paths starting with a slash are looked up from the root of the application's resources by
     * Image.createImage. Deck loads all eight inside one try block, so a path that names no
     * resource stops that loading at that call and leaves it and every later image null.
     */
    public static final String SPADES_ICON_PATH = "/spades.png";
    public static final String CLUBS_ICON_PATH = "/clubs.png";
    public static final String HEARTS_ICON_PATH = "/hearts.png";
    public static final String DIAMONDS_ICON_PATH = "/diamonds.png";
    /**
     * The _r variants go into the third element of each suit vector in Deck and come back from
     * getReverseImage, so each normal icon needs a matching reversed file next to it.
     */
    public static final String SPADES_REVERSE_ICON_PATH = "/spades_r.png";
    public static final String CLUBS_REVERSE_ICON_PATH = "/clubs_r.png";
    public static final String HEARTS_REVERSE_ICON_PATH = "/hearts_r.png";
    public static final String DIAMONDS_REVERSE_ICON_PATH = "/diamonds_r.png";
    /**
     * Font.getFont takes face, style and size from MIDP's Font constants: 32 is FACE_PROPORTIONAL,
     * style 0 is plain and 1 is bold, and size 8 is small, 16 is large and 0 is medium. So
     * SMALL_FONT is small plain, LARGE_BOLD_FONT is large bold and BOLD_FONT is medium bold.
     */
    public static final Font SMALL_FONT = Font.getFont(32, 0, 8);
    public static final Font LARGE_BOLD_FONT = Font.getFont(32, 1, 16);
    public static final Font BOLD_FONT = Font.getFont(32, 1, 0);
    /**
     * The int block below is a flat list of positions, sizes and counts in which several distinct
     * names share a value, such as PADDING_SMALL, CARD_PAD and CARD_RIGHT_PAD all being 2, so each
     * name must be changed by name and never by searching for its value.
     */
    public static final int PADDING_SMALL = 2;
    public static final int PADDING_MEDIUM = 3;
    public static final int MARGIN = 5;
    public static final int ORIGIN_X = 0;
    public static final int ORIGIN_Y = 0;
    public static final int CELL_WIDTH = 16;
    public static final int CELL_HEIGHT = 8;
    public static final int ROW_HEIGHT = 22;
    public static final int STEP = 1;
    public static final int TOP_OFFSET = 12;
    public static final int RIGHT_OFFSET = 55;
    public static final int FOCUS_NONE = 0;
    public static final int DISCARD_X = 18;
    public static final int SELECTION_MODE = 1;
    public static final int MAX_SELECTED = 3;
    public static final int COLUMN_START = 0;
    public static final int FREE_CELL_COUNT = 1;
    public static final int FOUNDATION_COUNT = 2;
    public static final int CARD_GAP = 0;
    public static final int MIN_CARD_LIMIT = 2;
    public static final int MAX_CARD_LIMIT = 9;
    public static final int DEAL_COUNT = 81;
    public static final int FACE_WIDTH = 25;
    public static final int FACE_HEIGHT = 22;
    public static final int SPACING_LARGE = 50;
    public static final int SPACING_MEDIUM = 22;
    public static final int OFFSET_ZERO = 0;
    public static final int INDENT = 5;
    public static final int BORDER = 0;
    public static final int TITLE_Y = 14;
    public static final int TITLE_X = 16;
    public static final int SCORE_X = 5;
    public static final int SCORE_Y = 3;
    public static final int RIGHT_EDGE = 16;
    public static final int PAUSE_X = 128;
    public static final int PAUSE_MODE = 0;
    public static final int MENU_X = 68;
    public static final int MENU_Y = 48;
    public static final int MENU_WIDTH = 14;
    public static final int MENU_HEIGHT = 44;
    public static final int HELP_X = 110;
    public static final int HELP_Y = 14;
    public static final int HELP_WIDTH = 2;
    public static final int HELP_HEIGHT = 34;
    public static final int INFO_X = 18;
    /**
     * INFO_Y is the only negative value in the block, so adding it to a coordinate lowers that
     * coordinate instead of raising it.
     */
    public static final int INFO_Y = -2;
    public static final int INFO_WIDTH = 11;
    public static final int INFO_HEIGHT = 0;
    public static final int ABOUT_X = 0;
    public static final int ABOUT_Y = 6;
    public static final int EXIT_X = 3;
    public static final int EXIT_Y = 16;
    public static final int BUTTON_HEIGHT = 24;
    public static final int BUTTON_GAP = 16;
    public static final int BUTTON_PAD = 2;
    public static final int BUTTON_SPACING = 2;
    public static final int BUTTON_ROWS = 30;
    public static final int BUTTON_COLUMNS = 2;
    public static final int CARD_WIDTH = 55;
    public static final int CARD_BORDER = 2;
    public static final int CARD_SHADOW = 19;
    public static final int CARD_OFFSET = 2;
    public static final int CARD_LIFT = 38;
    public static final int CARD_SLIDE = 45;
    public static final int CARD_STEP = 12;
    public static final int CARD_DELAY = 20;
    public static final int CARD_SPEED = 70;
    public static final int CARD_LIMIT = 30;
    public static final int CARD_TOP = 75;
    public static final int CARD_MIDDLE = 2;
    public static final int CARD_BOTTOM = 26;
    public static final int CARD_HEIGHT = 40;
    public static final int CARD_ROW = 33;
    public static final int CARD_COLUMN = 85;
    public static final int CARD_PAD = 2;
    public static final int CARD_RIGHT_X = 92;
    public static final int CARD_RIGHT_Y = 85;
    public static final int CARD_RIGHT_PAD = 2;
    public static final int CARD_FILL = 16;
    public static final int CARD_GAP_SMALL = 4;
    public static final int CARD_MAX_Y = 64;
    public static final int CARD_MAX_X = 58;
    public static final int CARD_MIN_X = 72;
    public static final int CARD_INSET = 4;
    public static final int CARD_STACK = 40;
    public static final int CARD_SPAN = 4;
    public static final int CARD_EXTENT = 40;
    public static final int CARD_REST = 14;
    public static final int CARD_HOME = 14;
    public static final int CARD_SLOT_WIDTH = 7;
    public static final int CARD_SLOT_HEIGHT = 7;
    public static final int CARD_TRAY = 20;
    public static final int CARD_TRAY_HEIGHT = 30;
    public static final int CARD_TRAY_WIDTH = 28;
    public static final int CARD_TRAY_LIMIT = 30;
    public static final int CARD_FIRST = 1;
    public static final int CARD_LAST = 6;
    public static final int CARD_FLAG = 0;
    public static final int CARD_STATE = 1;
    public static final String TITLE_TEXT = "\u7a7a\u5f53\u63a5\u9f99";
    public static final String HELP_LABEL = "\u5e2e\u52a9";
    public static final String MENU_LABEL = "\u83dc\u5355";
    public static final String TRIAL_OVER_TEXT = "Trial over";
    public static final String LANGUAGE_CODE = "zh";
    public static final String NEW_GAME_LABEL = "\u65b0\u6e38\u620f";
    public static final String HELP_TITLE = "\u5e2e\u52a9";
    public static final String RULES_LABEL = "\u89c4\u5219";
    public static final String ABOUT_LABEL = "\u5173\u4e8e";
    public static final String EXIT_LABEL = "\u9000\u51fa";
    /**
     * QUIT_LABEL holds exactly the same text as EXIT_LABEL, as HELP_TITLE does for HELP_LABEL and
     * as MENU_TITLE and MENU_HEADER do for MENU_LABEL; they are separate constants, so changing
     * one leaves its twin as it was.
     */
    public static final String QUIT_LABEL = "\u9000\u51fa";
    public static final String CONTINUE_LABEL = "\u7ee7\u7eed\u6e38\u620f";
    public static final String UNDO_LABEL = "\u64a4\u9500";
    public static final String SELECT_LABEL = "\u9009\u62e9";
    public static final String BACK_LABEL = "\u8fd4\u56de";
    public static final String PAUSE_TEXT = "Pause";
    /**
     * YES_LABEL and NO_LABEL appear again inside EXIT_CONFIRM_TEXT, so changing the wording of the
     * two answers means editing that prompt as well to keep them consistent.
     */
    public static final String YES_LABEL = "\u662f";
    public static final String NO_LABEL = "\u5426";
    public static final String MENU_TITLE = "\u83dc\u5355";
    public static final String MENU_HEADER = "\u83dc\u5355";
    public static final String EMPTY_TEXT_1 = "";
    public static final String EMPTY_TEXT_2 = "";
    public static final String EXIT_CONFIRM_TEXT = "\u9000\u51fa\u6e38\u620f \u662f/\u5426\uff1f";
    public static final String COPYRIGHT_TEXT = "\u7248\u6743Example Studio";
    public static final String INFO_LABEL = "\u4fe1\u606f";
    public static final String VERSION_LABEL = "\u7248\u672c";
    public static final String EMPTY_TEXT_3 = "";
    /**
     * CONTROLS_HELP_TEXT embeds \n separators, so whatever draws it has to split on them to get
     * separate lines. RULES_TEXT contains no \n, so any line breaks in it must come from wrapping
     * done where it is drawn.
     */
    public static final String CONTROLS_HELP_TEXT = "\u64cd\u4f5c\n2\u952e\uff1a\u5411\u4e0a\u9009\u724c\n4\u952e\uff1a\u5de6\n6\u952e\uff1a\u53f3\n8\u952e\uff1a\u5411\u4e0b\u9009\u724c\n#\u952e\uff1a\u9009\u62e9\u724c\u6765 \u79fb\u52a8\n*\u952e\uff1a\u5c06\u724c\u79fb\u5230\u56de\u6536\u5355\u5143\n5\u952e\uff1a\u505c\u6b62\u724c\u95ea\u70c1";
    public static final String RULES_TEXT = "\u8fd9\u4e2a\u6e38\u620f\u662f\u8981\u5c06\u6240\u6709\u7684\u724c\u6309\u987a\u5e8f\u4eceK\u5230A\u5347\u5e8f\u6392\u5217\u7684\uff0c\u5e76\u4e14\u7ea2\u9ed1\u82b1\u8272\u4ea4\u66ff\u3002\u5411\u56de\u6536\u5355\u5143\u7684\u79fb\u52a8\u5fc5\u987b\u6309\u7167\u4ece\u5c0f(A)\u5230\u5927(K)\u7684\u987a\u5e8f\uff0c\u5e76\u4e14\u6bcf\u4e2a\u5355\u5143\u7684\u82b1\u8272\u76f8\u540c\u3002\u8981\u79fb\u52a8\u7eb8\u724c\uff0c\u8bf7\u5148\u9009\u8fd9\u5f20\u724c\uff0c\u7136\u540e\u7528\u5de6\u53f3\u952e\u5230\u8981\u79fb\u5230\u7684\u4f4d\u7f6e\uff0c\u9009\u62e9\u79fb\u724c\uff0c\u6700\u7ec8\u5229\u7528\u5de6\u4e0a\u89d2\u76844\u4e2a\u53ef\u7528\u5355\u5143\u5c06\u724c\u5168\u90e8\u79fb\u5230\u56de\u6536\u5355\u5143\u3002";
    /**
     * UNDO_TEXT repeats UNDO_LABEL, and ONE_CARD_ONLY_MESSAGE repeats ONE_CARD_MESSAGE character
     * for character.
     */
    public static final String UNDO_TEXT = "\u64a4\u9500";
    public static final String UNDO_ONCE_MESSAGE = "\u6bcf\u4e00\u6b65\u53ea\u80fd\u64a4\u9500\u4e00\u6b21\u3002";
    public static final String WAIT_MESSAGE = "\u7b49\u4e00\u4e0b\u3002";
    public static final String INVALID_MOVE_MESSAGE = "\u4e0d\u6b63\u786e\u79fb\u724c\u3002";
    public static final String NO_SPACE_MESSAGE = "\u6ca1\u6709\u7a7a\u95f4\u79fb\u724c\u3002";
    public static final String SELECT_FIRST_MESSAGE = "\u5148\u9009\u4e00\u5f20\u724c\u3002";
    public static final String ONE_CARD_MESSAGE = "\u4e00\u6b21\u53ea\u80fd\u52a8\u4e00\u5f20\u724c\u3002";
    public static final String NOT_ENOUGH_SPACE_MESSAGE = "\u7a7a\u95f4\u4e0d\u8db3\uff0c\u4e0d\u80fd\u79fb\u724c\u3002";
    public static final String ORDER_MESSAGE = "\u6309\u987a\u5e8f\u6392\u5217\u7684\u724c\u624d\u80fd\u79fb\u52a8\u3002\u63095\u4ef6\u505c\u6b62\u95ea\u70c1\u3002";
    public static final String WRONG_MOVE_MESSAGE = "\u9519\u8bef\u79fb\u724c\uff0c\u63095\u952e\u505c\u6b62\u95ea\u70c1\u3002";
    public static final String WIN_MESSAGE = "\u4f60\u8d62\u4e86\uff01";
    public static final String ONE_CARD_ONLY_MESSAGE = "\u4e00\u6b21\u53ea\u80fd\u52a8\u4e00\u5f20\u724c\u3002";
    /**
     * The three LOSE_ prompts share the same tail and differ only in their first one or two
     * characters.
     */
    public static final String LOSE_SAVED_PROMPT = "\u5b58\u7684\u6e38\u620f\u4f1a\u4e22\u5931\uff0c\u7ee7\u7eed\uff1f";
    public static final String LOSE_WON_PROMPT = "\u8d62\u7684\u6e38\u620f\u4f1a\u4e22\u5931\uff0c\u7ee7\u7eed\uff1f";
    public static final String LOSE_CURRENT_PROMPT = "\u73b0\u5728\u7684\u6e38\u620f\u4f1a\u4e22\u5931\uff0c\u7ee7\u7eed\uff1f";
    public static final int DC_VALUE = 14;
    public static final int FC_VALUE = 3;
    public static final int JC_VALUE = 0;
    public static final int SC_VALUE = 5;
    public static final int AC_VALUE = 0;
}
