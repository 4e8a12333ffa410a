/*
 * Runs a FreeCell-style solitaire on a full-screen canvas. It deals 52 cards from a Deck into
 * eight columns, and keeps up to four free cells and four foundations. Key presses move a cursor,
 * send cards to a foundation or free cell, drag stacks between positions, or undo the last move.
 * paint chooses what to draw from screenState and draws the board, a message box and soft-key
 * labels. While a drag is active, a blink thread toggles blinkIndex and shares the blocked and
 * repaintRequested flags with paint and keyPressed. The undo fields record only the most recent
 * move so that undo can reverse it.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

// 此类是处理游戏主要部分的类。

public class Screen extends FullCanvas implements BoardConstants, Runnable {

	private final FreeCell freeCell;
	private final Display display;
	/**
	 * Compared with "Trial over" in the constructor to decide between the trial-over screen and a
	 * dealt game.
	 */
	private final String status;

	// 杂项性的属性，或者是用在很多地方的属性。

	protected Deck deck;// 洗牌，发牌
	protected boolean ready = true;
	/**
	 * Positions 0 to 7 are columns and 8 + n is free cell n. A value of -1 means nothing is
	 * selected, which is the state after newGame.
	 */
	protected int selected = -1;// 被选择位置的编码
	/**
	 * Index into columns[selected] of the card under the cursor. For a free cell it stays 0, and
	 * it becomes -1 when the selected column is empty.
	 */
	protected int selectedIndex = 0;// 被选中的卡片在一列卡片中的索引
	/**
	 * While screenState is 2 and this is non-null, paint draws it in a box above the bottom bar.
	 * pause clears it.
	 */
	protected String message = null;// 被画在屏幕上的主要信息
	protected String messageDetail = null;
	protected String messageTitle = null;// 信息框的标题
	protected boolean paused = false;
	protected String hintText = null;
	protected String hintDetail = null;
	private String caption = null;// 没用到
	private String label = null;// 没用到
	private String notice = null;// 没用到
	public int rowGap = 3;

	boolean selectedMark = false;
	boolean active = true;

	/**
	 * paint dispatches on this value; 2 is live play. The constructor leaves it at 14 or 22, and
	 * newGame sets it to 2.
	 */
	protected int screenState = 1;// 初始状态
	int previousState = 0;// 保存试用记录后恢复的状态
	int resumeState = 0;// 重画背景后恢复的状态
	boolean held = false;// 没用到
	boolean needsRedraw = false;// 没用到
	Vector trail = new Vector();// 没用到

	public String title = "";// 显示在“...”之前的文字

	/**
	 * Each column is a Vector of card Vectors, with the last element being the exposed card.
	 * newGame replaces every column with a fresh Vector.
	 */
	protected Vector[] columns = new Vector[8];// 八列牌

	/**
	 * Kept packed with no gaps, so free cell n is at index n and position 8 + n. Removing a card
	 * shifts every later cell down one position.
	 */
	protected Vector freeCells = new Vector(4);// 四个自由位置
	/**
	 * A foundation stays null until an ace claims it. After that, element 0 is the suit name
	 * string and cards follow, so size() - 1 is the number of cards.
	 */
	protected Vector[] foundations = new Vector[4];// 四个组牌堆

	// 各花色组牌堆的底，首元素为花色名。

	private Vector spades = new Vector(13);
	private Vector clubs = new Vector(13);
	private Vector diamonds = new Vector(13);
	private Vector hearts = new Vector(13);
	/**
	 * Maps each suit name to a base Vector that holds only that name. takeCards copies the
	 * matching base to start a new foundation.
	 */
	private Hashtable suitPiles = new Hashtable(4);

	private Image icon1 = null;
	private Image icon2 = null;
	private Image icon3 = null;
	private Image icon4 = null;
	private Image splash = null;

	// Drag & Drop

	private boolean dragging = false;// 是否在拖动牌
	private boolean blocked = false;// 绘制拖动相关的列时为true，闪烁线程等待
	private volatile Thread blinkThread = null;// 闪烁线程，置null时线程结束
	private volatile Thread helperThread = null;// 没用到
	/**
	 * Holds dragFrom while the dragged cards are shown inverted, and -1 while they are shown
	 * plain. drawBoard reads it to draw the blink.
	 */
	private volatile int blinkIndex = 0;// 正在闪烁的位置，熄灭时为-1
	/**
	 * Set from selected when the blink thread starts, and reset to 0 when that thread ends.
	 */
	private volatile int dragFrom = 0;// 拖动开始的位置，列为0----7，自由位置为8----11
	private volatile int dragFromIndex = 0;// 拖动开始时被选卡片的索引
	/**
	 * Set by keyPressed during a drag so that the blink thread repaints within about 100 ms
	 * instead of waiting for its next 500 ms toggle.
	 */
	private boolean repaintRequested = false;

	// 悔棋

	protected boolean canUndo = false;

	// 注：用于悔棋
	protected int undoType = 0;
	// undoType =0;还未进行动作
	// 1--自由位置的牌到组牌堆
	// 2--列牌到组牌堆
	// 3--多张列牌到另一列
	// 4--一张列牌到自由位置
	// 5--自由位置的牌到列

	protected int undoFrom = 0;
	/**
	 * For types 2 and 3 this is the source index in the column. For type 4 it is the free-cell
	 * index the card went to, and for type 5 it is the destination column.
	 */
	protected int undoIndex = 0;
	/**
	 * The foundation index for types 1 and 2, or the destination column for type 3.
	 */
	protected int undoTo = 0;
	/**
	 * For type 3, the destination column's size before the move. Cards from that index onward are
	 * the ones undo returns.
	 */
	protected int undoCount = 0;
	protected int spare = 0;

	/**
	 * keyPressed also sets this once a win message appears, so that message stays on screen. Only
	 * newGame clears it.
	 */
	protected boolean busy = false;// 为true时屏蔽大部分操作
	/**
	 * Set by moveStack when a move is carried out, and cleared by the next key press when no drag
	 * is running or when the blink thread ends.
	 */
	private boolean moving = false;

	// 这几个变量在构造函数中计算并赋值

	private static int cardWidth;// 列牌宽度
	private static int colGap;// 列之间的间隙=-1或2，
	private static int colStep;// 列步长=-1或1，
	private static int cardHeight;// 列牌高度

	/**
	 * These layout values are static, so every Screen shares them. The "Trial over" path in the
	 * constructor leaves them as they were.
	 */
	private static int fullStep;// 列牌堆放时的步长
	private static int columnTop;
	/**
	 * The vertical room a column's cards may use. drawBoard divides it among the cards to work out
	 * the overlap step.
	 */
	private static int columnSpace;
	private static int menuX;
	private static int menuY;
	private static int labelOffset;
	private static int bottomPad;

	/**
	 * Either shows the trial-over screen or computes the layout, deals a game and loads the splash
	 * image.
	 */
	public Screen(FreeCell gs, Display disp, String msg) {
		super();
		display = disp;
		freeCell = gs;
		status = msg;
		// The trial-over case skips both the layout and the deal, and sets state 22 so paint shows
		// only the trial text.
		if (status.compareTo("Trial over") == 0) {
			screenState = 22;
		} else {
			int screenHeight = getHeight();
			int screenWidth = getWidth();

			// For example, a 176-pixel width gives colGap 2 and cardWidth (176 - 16) / 8 = 20. A
			// 128-pixel width gives colGap -1 and cardWidth 128 / 8 + 1 = 17, so neighbouring
			// columns overlap by one pixel.
			if (screenWidth >= 152) {
				colGap = 2;
				colStep = 1;
				cardWidth = (screenWidth - 8 * 2) / 8;
			} else {
				colGap = -1;
				colStep = -1;
				cardWidth = screenWidth / 8 + 1;
			}

			// For example, a 208-pixel height with cardWidth 20 gives cardHeight 140 / 6 + 1 = 24
			// and fullStep 15.
			if (screenHeight < 110) {
				cardHeight = cardWidth + 2;
				fullStep = 12;
			} else if (screenHeight <= 132) {
				cardHeight = cardWidth * 7 / 6;
				fullStep = 12;
			} else {
				cardHeight = cardWidth * 7 / 6 + 1;
				fullStep = 15;
			}
			if (this.getHeight() > 128) {
				bottomPad = 7;
			} else {
				bottomPad = 3;
			}
			// Continuing that example, bottomPad is 7, so columnSpace is 208 - 24 - 7 = 177, and
			// the subtraction below brings it to 163.
			columnSpace = screenHeight - (cardHeight) - bottomPad;
			// The two literals differ, so this subtraction of 14 always runs. It makes room for
			// the 14-pixel bottom bar that drawBoard draws.
			if ("nokia".compareTo("motorola") != 0) {
				columnSpace -= 14;
			}
			columnTop = cardHeight + 3;
			// With a 176 × 208 screen these give menuX 66, menuY 163 and labelOffset 15.
			menuX = this.getWidth() - 110;
			menuY = this.getHeight() - 44 - 1;
			labelOffset = cardHeight - 9;

			// newGame sets state 2, but state 14 replaces it. For state 14 paint draws only the
			// white background until screenState changes.
			newGame();// 发牌
			screenState = 14;
			if ("nokia".compareTo("motorola") != 0) {
				try {
					splash = Image.createImage("/splash.png");
				} catch (IOException ioe) {
				}
			}
		}
	}

	// 事件，按键

	protected final void keyPressed(int keyCode) {
		// When no drag is running, any key press clears the flag that the last moveStack raised.
		if (!dragging && moving) {
			moving = false;
		}
		if (dragging) {// 让闪烁线程立即重画
			repaintRequested = true;
		}
		switch (keyCode) {
		// Starting a drag (the # key) ends it.
		case Canvas.KEY_NUM5:// 放下被拖动的牌
			if (dragging) {
				stopDrag();
			}
			break;
		case Canvas.KEY_NUM2:
		case Canvas.UP:
		case -10:
		case -1:// up
			// Up and down only act on a column in live play while not busy. They cycle
			// selectedIndex through the column and wrap at both ends.
			if (selected != -1 && !busy && screenState == 2 && selected < 8) {
				// For example, in a 7-card column, pressing up at index 0 jumps to 6, and
				// otherwise it steps back one.
				if (selectedIndex == 0) {
					selectedIndex = columns[selected].size() - 1;
				} else {
					selectedIndex--;
				}
				// While dragging within the source column, the cursor also sets how deep the
				// dragged run starts.
				if (dragging && selected == dragFrom) {
					dragFromIndex = selectedIndex;
				}

				// Only the selected column's strip, from columnTop down, is repainted. With colGap
				// 2 and cardWidth 20, column 3 starts at x = 1 + 22 × 3 = 67.
				if (selected >= 0 && selected <= 7) {
					repaint((colGap > 0 ? colGap / 2 : 0) + (colGap + cardWidth) * selected,
							columnTop, cardWidth, this.getHeight() - columnTop);
				} else {
					repaint();
				}
			}
			break;
		case Canvas.KEY_NUM8:
		case Canvas.DOWN:
		case -11:
		case -2:// down
			if (selected != -1 && !busy && screenState == 2 && selected < 8) {
				// At the last card, down wraps to index 0.
				if (selectedIndex == columns[selected].size() - 1) {
					selectedIndex = 0;
				} else {
					selectedIndex++;
				}
				if (dragging && selected == dragFrom) {
					dragFromIndex = selectedIndex;
				}

				if (selected >= 0 && selected <= 7) {
					repaint((colGap > 0 ? colGap / 2 : 0) + (colGap + cardWidth) * selected,
							columnTop, cardWidth, this.getHeight() - columnTop);
				} else {
					repaint();
				}
			}
			break;
		case Canvas.KEY_STAR:
			// A free-cell position without a card, such as the empty slot a drag offers or a cell
			// just emptied, has nothing to take.
			if (selected != -1 && !busy && selected - 8 < freeCells.size()) {
				boolean valid = true;
				// For a column only the exposed card may go. canSelect sets the message text when
				// it refuses.
				if (selected < 8) {// 只对列选择
					valid = canSelect(selected, selectedIndex);
					// valid为false则非法移动。
					// 注：selected表示源的列，selectedIndex表示源的一堆牌中被选索引，
				}

				if (valid) {
					// A foundation is tried first. A column card that a foundation refuses falls
					// back to the next free cell.
					boolean moved = takeCards(selected, selectedIndex);
					boolean cellMove = false;
					// A free-cell card that no foundation takes stays put, and takeCards has
					// already set the error message.
					if ((!moved) && (selected < 8)) {
						cellMove = moveToFreeCell(selected, selectedIndex);
					}
					if (moved || cellMove) {// 修改selectedIndex值，以避免越界
						if (selectedIndex != 0) {
							selectedIndex--;
						}

						// A win message is set here, and busy keeps it on screen, which also makes
						// the pause below skip.
						checkWin();
						if ((message != null) && (!busy)) {
							busy = true;
							repaint();
						}
					}
					if (dragging && (moved || cellMove)) {
						stopDrag();
					}
				}
				// Any other message is an error. It is shown for two seconds and then cleared,
				// which blocks the key handler for that time.
				if ((message != null) && (!busy)) {
					pause(2000);
				} else {
					repaint();
				}
			}
			break;

		case Canvas.KEY_POUND:
			// Once a drag has moved cards (both flags set) or been stopped (no blinkThread), further
			// presses are ignored until the blink thread ends.
			if (selected != -1 && !busy && (!dragging || !moving && blinkThread != null)) {
				// The first press starts a drag, but only from a column with cards or an occupied
				// free cell.
				if (!dragging) {
					if (selected < 8) {
						if (columns[selected].size() != 0
								&& columns[selected].elementAt(0) != null) {
							startDrag();
						}
					} else {
						if (selected - 8 < freeCells.size()
								&& freeCells.elementAt(selected - 8) != null) {
							startDrag();
						}
					}
				} else {
					// Pressing on the drag's own source cancels it and restores the cursor to
					// where the run began.
					if (selected == dragFrom) {
						selectedIndex = dragFromIndex;
						stopDrag();
					} else {
						// moveStack takes the source first and the destination second, despite its
						// parameter names.
						if (moveStack(dragFrom, dragFromIndex, selected,
								selectedIndex)) {
							checkWin();
							if ((message != null) && (!busy)) {
								busy = true;
								repaint();
							}
						}
					}
				}
				repaint();
			}
			break;
		case Canvas.KEY_NUM4:
		case Canvas.LEFT:
		case -13:
		case -3:// left
		{
			// prev lets the repaint below cover only the columns the cursor crossed.
			int prev = selected;
			if (screenState == 2 && !busy) {
				int i = 0;
				// Loops until a position is accepted. Empty columns are skipped unless dragging,
				// and free cells are entered after column 0. For example, with no drag, 2 free
				// cells and selected 0, the cursor goes to 9, then 8, then 7.
				while (i == 0) {
					if (selected > 0 && selected <= 7 && i == 0) {
						selected--;
						if ((columns[selected] != null && columns[selected]
								.size() > 0)
								|| dragging) {
							i = 1;
						}
					}
					if ((selected == 0 || selected > 7) && i == 0) {
						if (dragging && dragFrom > 7 && selected == 0) {
							selected = dragFrom;
							i = 1;
						} else if (dragging && freeCells.size() != 4
								&& selected == 0 && dragFrom < 8) {
							selected = freeCells.size() + 8;
							i = 1;
						} else if (dragging) {
							selected = 7;
							i = 1;
						} else {
							if (!(freeCells.size() == 0)) {
								if (selected == 0) {
									selected = freeCells.size() + 7;
								} else {
									selected--;
								}
								i = 1;
							} else {
								selected = 7;
								if (columns[selected] != null
										&& columns[selected].size() > 0) {
									i = 1;
								}
							}
						}
					}
					// From the initial -1 (nothing selected), left starts at column 7.
					if (selected == -1) {
						selected = 7;
						i = 1;
					}
				}
			}
			// A column puts the cursor on its exposed card. A free cell always uses index 0.
			if (selected >= 0 && selected <= 7) {
				selectedIndex = columns[selected].size() - 1;
			} else {
				selectedIndex = 0;
			}
			// 向左移动时只重画变动的几列
			if (prev <= 7 && selected <= 7 && selected < prev
					&& prev != -1) {
				// For example, with colGap 2 and cardWidth 20, moving from column 3 to 2 repaints
				// x = 45, width 22 + 20 = 42.
				repaint((colGap > 0 ? colGap / 2 : 0) + (colGap + cardWidth) * selected,
						columnTop, (colGap + cardWidth) * (prev - selected) + cardWidth,
						this.getHeight() - columnTop);
			} else {
				repaint();
			}
		}
			break;
		case Canvas.KEY_NUM6:
		case Canvas.RIGHT:
		case -12:
		case -4:// right
			// Right cycles through non-empty columns 0 to 7 and then the occupied free cells,
			// before returning to column 0. During a drag, the empty free-cell slot and the drag's
			// source cell are also stops.
			if (screenState == 2 && !busy) {
				int prev = selected;
				int i = 0;
				// For example, with no drag and 2 free cells, column 7 goes to 8, then 9. At 9, 2
				// + 7 <= 9 holds, so the cursor goes to column 0 and skips onward if it is empty.
				while (i == 0) {
					if (selected > 6) {
						if (dragging && dragFrom > 7 && selected == 7) {
							selected = dragFrom;
							i = 1;
						} else if (dragging && selected > 7) {
							selected = 0;
							i = 1;
						} else if (dragging && freeCells.size() != 4
								&& selected >= 7
								&& selected != (freeCells.size() + 8)) {
							selected = freeCells.size() + 8;
							i = 1;
						} else if (dragging && freeCells.size() == 4
								&& selected >= 7) {
							selected = 0;
							i = 1;
						} else if (dragging && freeCells.size() != 4
								&& (selected == (freeCells.size() + 8) || dragFrom > 7)) {
							selected = 0;
							i = 1;
						} else if ((freeCells.size() + 7) == selected
								&& dragging && freeCells.size() < 4) {
							selected++;
							i = 1;
						} else if ((freeCells.size() + 7) <= selected) {
							selected = 0;
							if (columns[selected] != null
									&& columns[selected].size() > 0) {
								i = 1;
							}
						} else {
							selected++;
							i = 1;
						}
					}
					if (selected >= 0 && selected < 7 && i == 0) {
						selected++;
						if ((columns[selected] != null && columns[selected]
								.size() > 0)
								|| dragging) {
							i = 1;
						}
					}

					// From the initial -1 (nothing selected), right starts at column 0.
					if (selected == -1) {
						selected = 0;
						i = 1;
					}
				}
				if (selected >= 0 && selected <= 7) {
					selectedIndex = columns[selected].size() - 1;
				} else {
					selectedIndex = 0;
				}
				// 向右移动时只重画变动的几列
				if (prev <= 7 && selected <= 7 && selected > prev
						&& prev != -1) {
					// The repaint spans from the old column to the new one. For example, going
					// from 2 to 4 with 20-pixel cards and colGap 2 gives x = 45, width 44 + 20 =
					// 64.
					repaint((colGap > 0 ? colGap / 2 : 0) + (colGap + cardWidth) * prev,
							columnTop, (colGap + cardWidth) * (selected - prev) + cardWidth,
							this.getHeight() - columnTop);
				} else {
					repaint();
				}
			}
			break;
		case -7:// 撤销或退出
			// The right soft key undoes while a move is recorded, and quits the game otherwise.
			if (canUndo && !busy) {
				undo();
			} else if (!busy) {
				freeCell.quit();
			}
			break;
		case -6:// 菜单
			// The menu is refused only in trial mode once trialCount exceeds trialLimit.
			if (!freeCell.trialMode || FreeCell.trialCount <= FreeCell.trialLimit) {
				freeCell.showMenu("空当接龙", screenState);
			}
			break;
		}
	}

	public final void paint(Graphics g) {
		// The fill uses the current colour before drawBackground paints everything white.
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0, 0, 0);
		g.setFont(BoardConstants.SMALL_FONT);
		drawBackground(g);

		// The state checks below run in order, and some of them change screenState. For example,
		// state 21 restores resumeState, which later checks then draw in this same call.
		if (screenState == 21) {
			drawBackground(g);
			screenState = resumeState;
		}

		// States 25 to 27 each draw one splash image over the whole screen.
		if (screenState >= 25 && screenState <= 27) {
			drawSplash(g);
		}

		if (screenState == 17) {
		}
		if (screenState == 18) {
			g.drawString(title + "...", 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		if (screenState == 19) {
			// newGame has already set state 2. If freeCell.loadState throws, state 11 replaces it.
			newGame();
			try {
				freeCell.loadState();
			} catch (Exception e) {
				System.out.println("10 " + e.toString());
				screenState = 11;
			}
		}
		// previousState is restored before writing, so the later checks draw that state in this
		// same call.
		if (screenState == 20) {
			try {
				screenState = previousState;
				freeCell.writeState();
				FreeCell.closeStore();
			} catch (RecordStoreException rse) {
			} catch (Exception e) {
				freeCell.showMessage("");
			}
		}

		if (screenState == 22) {
			g.drawString("Trial period", this.getWidth() / 2, 12,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("is over.", this.getWidth() / 2, 32,
					Graphics.TOP | Graphics.HCENTER);
		}

		if (screenState == 16) {

		}

		// newGame switches to state 2, so the board is dealt and drawn in this same call.
		if (screenState == 1) {
			newGame();
		}

		if (screenState == 2) {
			drawBoard(g);
		}

		// The message box is drawn after the board so it sits on top.
		if (screenState == 2 && message != null) {
			if (messageTitle == null) {
				messageTitle = "信息";
			}
			drawMessage(g, message, messageTitle);
		}

		// States above 30 just print their number.
		if (screenState > 30) {
			g.drawString("EXCEPTION " + screenState, 0, 0, Graphics.TOP
					| Graphics.LEFT);
		}

		if (screenState == 12) {
			drawMessage(g, "每一步只能撤销一次。", "信息");
		}
		if (screenState == 13) {
			drawMessage(g, "等一下。", "信息");
		}
	}

	/**
	 * Draws the two-pixel diagonal (x - 1, y - 1) to (x, y) in the table colour, so the corner of
	 * an empty slot appears cut. The colour is left black afterwards.
	 */
	public final void drawEdge(Graphics g, int x, int y) {
		setTableColor(g);
		g.drawLine(x - 1, y - 1, x, y);
		g.setColor(0, 0, 0);
	}

	/**
	 * Draws one card with its top-left corner at corner[0]. It uses a white body, the rank text or
	 * a drawn "10", the suit image from deck.getFaceImage, and a black outline.
	 */
	public final void drawCard(Graphics g, int[][] corner, Vector card,
			int height) {
		g.setColor(255, 255, 255);
		// The body starts one pixel below the top border, leaving the outline rows at y and y +
		// height for the border lines below.
		g.fillRect(corner[0][0], (corner[0][1] + 1), cardWidth, height - 1);
		g.setColor(0, 0, 0);
		int textOffset;
		// A two-character "10" is drawn by drawTen at offset 0. Other ranks are text, shifted 2
		// pixels right.
		if (deck.getRankName(card).compareTo("10") == 0) {
			textOffset = 0;
		} else {
			textOffset = 2;
		}
		if (deck.getRankName(card).compareTo("10") == 0) {
			drawTen(corner, g, 0);
			g.drawImage(deck.getFaceImage(card), corner[0][0] + 9, corner[0][1] + 2,
					Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString(deck.getRankName(card), corner[0][0] + textOffset, 1 + corner[0][1],
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(deck.getFaceImage(card), corner[0][0] + 9, corner[0][1] + 2,
					Graphics.TOP | Graphics.LEFT);
		}
		// Each border line stops one pixel short of the corners, so the four corner pixels stay
		// unpainted. The top line, for example, runs from x + 1 to x + cardWidth - 2.
		g.drawLine(corner[0][0] + 1, corner[0][1], corner[0][0] + cardWidth - 1
				- 1, corner[0][1]);
		g.drawLine(corner[0][0] + 1, corner[0][1] + height, corner[0][0] - 1
				+ cardWidth - 1, corner[0][1] + height);
		g.drawLine(corner[0][0], corner[0][1] + 1, corner[0][0], corner[0][1]
				- 1 + height);
		g.drawLine(corner[0][0] + cardWidth - 1, corner[0][1] + 1, corner[0][0]
				+ cardWidth - 1, corner[0][1] - 1 + height);
		g.setColor(255, 255, 255);
		g.setColor(0, 0, 0);
	}

	public final void drawHighlightedCard(Graphics g, int[][] corner,
			Vector card, int height, boolean blink) {
		// Inverted: a black body, near-white text, and deck.getReverseImage's image in place of deck.getFaceImage's.
		g.setColor(0, 0, 0);
		// Unlike drawCard, the black fill covers the full height from y, so the rank and image are
		// drawn in near-white on black.
		g.fillRect(corner[0][0], corner[0][1], cardWidth, height);
		g.setColor(254, 254, 254);

		int textOffset;
		if (deck.getRankName(card).compareTo("10") == 0) {
			textOffset = 0;
		} else {
			textOffset = 2;
		}
		if (deck.getRankName(card).compareTo("10") == 0) {
			drawTen(corner, g, 0);
			g.drawImage(deck.getReverseImage(card), corner[0][0] + 9, corner[0][1] + 2,
					Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawString(deck.getRankName(card), corner[0][0] + textOffset, 1 + corner[0][1],
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(deck.getReverseImage(card), corner[0][0] + 9, corner[0][1] + 2,
					Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0, 0, 0);
		g.drawLine(corner[0][0] + 1, corner[0][1], corner[0][0] + cardWidth - 1
				- 1, corner[0][1]);
		g.drawLine(corner[0][0] + 1, corner[0][1] + height, corner[0][0] - 1
				+ cardWidth - 1, corner[0][1] + height);
		g.drawLine(corner[0][0], corner[0][1] + 1, corner[0][0], corner[0][1]
				- 1 + height);
		g.drawLine(corner[0][0] + cardWidth - 1, corner[0][1] + 1, corner[0][0]
				+ cardWidth - 1, corner[0][1] - 1 + height);
		g.setColor(255, 255, 255);

		g.setColor(0, 0, 0);
	}

	// 绘画处=============================================================================================================

	private void drawBoard(Graphics g) {
		// The whole canvas is first filled with the table colour, green or white depending on
		// freeCell.colorDisplay.
		setTableColor(g);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0, 0, 0);
		int lift = 0;
		// The column area starts bottomPad pixels below the top row of cards. For example,
		// cardHeight 24 and bottomPad 7 put it at y = 31.
		int columnsTop = cardHeight + bottomPad;
		int MARGIN_left = (colGap > 0) ? colGap / 2 : 0;
		int freeCellsLeft = 0;

		// draw freecells
		for (int i = 0; i < freeCells.size(); i++) {
			// Free cells are drawn left to right from x = 0, spaced cardWidth + colStep apart.
			int[][] topLeft = { { freeCellsLeft + (i * (cardWidth + colStep)),
					lift } };
			// While the drag source is a free cell, its card is drawn inverted through
			// drawHighlightedCard, as blinkIndex sets.
			if (dragging && blinkIndex == i + 8) {
				if (selected == blinkIndex) {
					drawHighlightedCard(g, topLeft, (Vector) freeCells
							.elementAt(i), cardHeight, true);
				} else {
					drawHighlightedCard(g, topLeft, (Vector) freeCells
							.elementAt(i), cardHeight, false);
				}
			} else if (selected == i + 8 && dragFrom != i + 8) {
				drawHighlightedCard(g, topLeft, (Vector) freeCells.elementAt(i),
						cardHeight, false);
			} else {// 常规的卡片绘画
				drawCard(g, topLeft, (Vector) freeCells.elementAt(i),
						cardHeight);
			}
		}

		int topPlus = 0;
		// draw an empty cell if it is being dragged back to the freecells
		if (dragging && freeCells.size() + 7 < selected && dragFrom < 8) {
			int[][] tpLt = { { freeCellsLeft
					+ (freeCells.size() * (cardWidth + colStep)), topPlus } };
			drawEmptySlot(g, tpLt[0][0], tpLt[0][1], true);
		}
		// draw column cards
		for (int col = 0; col < 8; col++) {
			int yOffset = 0;
			int xOffset = 0;

			int cStep;
			int myCardHeight;
			// Picks the vertical step between overlapping cards. For example, with columnSpace 163
			// and fullStep 15, 10 cards give 146 / 9 = 16 > 15, so the step recomputes to 145 / 9
			// = 16 and is capped at 15. With 15 cards the step is 146 / 14 = 10, and each card is
			// drawn only 15 pixels tall.
			if (columns[col].size() > 2) {
				cStep = (columnSpace - fullStep - 2) / (columns[col].size() - 1);
				if (cStep > fullStep) {
					myCardHeight = cardHeight;
					cStep = (columnSpace - cStep - 2) / (columns[col].size() - 1);
					if (cStep < fullStep) {
					} else {
						cStep = fullStep;
					}
				} else {
					myCardHeight = fullStep;
				}
			} else {
				cStep = fullStep;
				myCardHeight = cardHeight;
			}

			// blocked makes the blink thread wait, so blinkIndex does not flip while the source or
			// target column is half drawn.
			if (dragging && (selected == col || col == dragFrom)) {
				blocked = true;
			}

			if (dragging && selected == col && columns[col].size() == 0) {
				drawEmptySlot(g, MARGIN_left + col * (colGap + cardWidth),
						columnsTop, true);
			}

			for (int columnPos = 0; columnPos < columns[col].size(); columnPos++) {

				if (columns[col].elementAt(columnPos) != null) {
					int[][] tpLt = { { MARGIN_left + col * (colGap + cardWidth),
							columnsTop + columnPos * (cStep) } };
					if (colGap == 0) {
						tpLt[0][0] = tpLt[0][0] - 1;
					}
					// Every card from selectedIndex down is drawn inverted. A white line at the
					// top of each card separates it from the inverted card above.
					if (selected == col && columnPos >= selectedIndex
							&& (!dragging || selected != dragFrom)) {
						// draw selected cards which must be a negative highlight
						drawHighlightedCard(g, tpLt, (Vector) columns[col]
								.elementAt(columnPos), myCardHeight, false);
						if (columnPos > 0) {
							g.setColor(255, 255, 255);
							g.drawLine(tpLt[0][0], tpLt[0][1], tpLt[0][0]
									+ cardWidth - 2, tpLt[0][1]);
							g.setColor(0, 0, 0);
						}
					} else if (dragging && blinkIndex == col
							&& columnPos >= dragFromIndex) {
						// draw dragged card(s) always "on top"
						drawHighlightedCard(g, tpLt, (Vector) columns[col]
								.elementAt(columnPos), myCardHeight, true);
						if (columnPos > 0) {
							g.setColor(255, 255, 255);
							g.drawLine(tpLt[0][0], tpLt[0][1], tpLt[0][0]
									+ cardWidth - 2, tpLt[0][1]);
							g.setColor(0, 0, 0);
						}
					} else {
						drawCard(g, tpLt,
								(Vector) columns[col].elementAt(columnPos),
								myCardHeight);
					}
				}
			}
			// Cleared after each column so the blink thread can resume between columns.
			blocked = false;
		}

		// 组牌堆
		int blocker = 0;
		// Foundations are laid out right-aligned, cardWidth - 1 apart. For example, a 176-pixel
		// width and 20-pixel cards start at 99, and an empty first pile is drawn at 100.
		int RHSoffset = this.getWidth() - (cardWidth - 1) * 4 - 1;
		for (int pile = 0; pile < 4; pile++) {

			int foundationsLength = 0;
			if (foundations[pile] != null) {
				foundationsLength = foundations[pile].size() - 1;
			}

			// foundationsLength excludes the suit-name element, so a foundation counts as empty
			// when it is null or holds no card.
			if (foundationsLength < 1) {

				RHSoffset++;
				if (blocker == 1) {
					RHSoffset++;
				} else if (pile != 0) {
					RHSoffset--;
				}
				drawEmptySlot(g, RHSoffset, 0, false);

				RHSoffset += cardWidth - 1;
				blocker = 0;
			} else {

				int[][] tpLt = { { RHSoffset, 0 } };
				drawCard(g, tpLt, (Vector) foundations[pile]
						.elementAt(foundations[pile].size() - 1), cardHeight);
				RHSoffset += cardWidth - 1;
				blocker = 1;
			}
		}

		// A white 14-pixel bar across the bottom carries the soft-key labels: the menu on the
		// left, and undo or quit on the right.
		g.setColor(255, 255, 255);
		g.fillRect(0, this.getHeight() - 14,
				this.getWidth(), 14);
		g.setColor(0, 0, 0);
		g.drawLine(0, this.getHeight() - 14, this.getWidth(), this.getHeight()
				- 14);
		g.drawString("菜单", 0, this.getHeight() - g.getFont().getHeight(),
				Graphics.TOP | Graphics.LEFT);

		// The right label follows canUndo, matching what the -7 key does.
		if (canUndo) {
			int margins = this.getWidth() - g.getFont().stringWidth("撤销") - 1;
			g.drawString("撤销", margins,
					this.getHeight() - g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
		} else {
			int margins = this.getWidth() - g.getFont().stringWidth("退出") - 1;
			g.drawString("退出", margins,
					this.getHeight() - g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	// newgame
	public final void newGame() {

		// A new Deck supplies the cards that are drawn below.
		deck = new Deck();

		screenState = 2;

		selected = -1;
		paused = false;
		canUndo = false;
		undoType = 0;
		busy = false;
		moving = false;

		// Ending any blink thread here means the old drag's state is reset by that thread's exit
		// code.
		stopDrag();

		message = null;
		messageDetail = null;

		if (spades != null) {
			spades.removeAllElements();
		}
		if (hearts != null) {
			hearts.removeAllElements();
		}
		if (diamonds != null) {
			diamonds.removeAllElements();
		}
		if (clubs != null) {
			clubs.removeAllElements();
		}
		// Each base Vector is refilled with only its suit name. takeCards copies that name into
		// element 0 of a new foundation.
		spades.addElement("spades");
		hearts.addElement("hearts");
		diamonds.addElement("diamonds");
		clubs.addElement("clubs");
		for (int k = 0; k < foundations.length; k++) {// 组牌堆置空
			foundations[k] = null;
		}
		suitPiles.clear();
		suitPiles.put("spades", spades);
		suitPiles.put("clubs", clubs);
		suitPiles.put("diamonds", diamonds);
		suitPiles.put("hearts", hearts);

		// Old column Vectors are emptied and then replaced with fresh ones below.
		for (int col = 0; col < 8; col++) {
			if (columns[col] != null) {
				columns[col].removeAllElements();
			}
		}
		if (freeCells != null) {// 自由位置置空
			freeCells.removeAllElements();
		}

		// fill column 1-8 with 6 cards
		for (int col = 0; col < 8; col++) {
			// 8 columns of 6 cards plus one more for columns 0 to 3 uses 52 draws. That leaves
			// columns 0 to 3 with 7 cards and columns 4 to 7 with 6.
			Vector column = new Vector(20);
			columns[col] = column;
			for (int n = 0; n < 6; n++) {
				columns[col].addElement(deck.drawCard());
			}
		}
		// add last four cards to columns 1-4
		for (int col = 0; col < 4; col++) {
			columns[col].addElement(deck.drawCard());

		}
	}

	/** Handles the background of the board */
	public final void drawBackground(Graphics g) {
		// Paints the whole canvas white and leaves the colour black for later drawing.
		int screenWidth = this.getWidth();
		int screenHeight = this.getHeight();
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0, 0, 0);
	}

	/** drawMessage; usage: this.drawMessage(g,text,title) */
	protected final void drawMessage(Graphics g, String msg, String title) {
		// Splits msg into up to three lines and draws them in a bordered box at the bottom-right,
		// just above the 14-pixel bar.
		int splitIndex = 0;
		int lineSpacing = 3;
		int i;
		String[] lines = new String[3];
		int screenWidth = this.getWidth();

		// The two literals are equal, so this branch is taken: the text is drawn in the bold font
		// and split in half by character count.
		if ("zh".compareTo("zh") == 0) {
			g.setFont(BoardConstants.BOLD_FONT);
			if (g.getFont().stringWidth(msg) > this.getWidth()
					- 9) {
				splitIndex = msg.length() / 2;
				int extra = splitIndex;

				if (extra + splitIndex < msg.length()) {
					extra++;
				}
				lines[0] = msg.substring(0, extra);
				lines[1] = msg.substring(extra, msg.length());
				if (lines[1].charAt(0) == ']') {
					lines[1] = lines[1].substring(1, lines[1].length());
					lines[0] = lines[0] + "]";
				} else if (lines[1].charAt(1) == ']') {
					lines[0] = lines[0] + lines[1].charAt(0) + "]";
					lines[1] = lines[1].substring(2, lines[1].length());
				}
			} else {
				lines[0] = msg;
			}
		} else {
			int stabilize;
			// This word-wrapping path breaks text at spaces and fills up to three lines word by
			// word. A word that fits on no line is dropped.
			Vector v = split(msg, " ");
			// Medium-length text wraps at about half its width plus 20 pixels. Other text wraps at
			// the screen width minus 6.
			if (g.getFont().stringWidth(msg) > screenWidth - 30
					&& g.getFont().stringWidth(msg) < screenWidth
							+ screenWidth / 2) {
				stabilize = 0;
				splitIndex = (g.getFont().stringWidth(msg) / 2) + 20;
				for (int word = 0; word < v.size(); word++) {
					for (int l = stabilize; l < lines.length; l++) {
						if (stabilize != l) {
							stabilize = l;
						}
						if (lines[l] == null) {
							lines[l] = ((String) v.elementAt(word)) + " ";
							l = lines.length;

						} else if (g.getFont().stringWidth(
								lines[l] + v.elementAt(word).toString()) < splitIndex) {
							lines[l] = lines[l] + v.elementAt(word) + " ";
							l = lines.length;
						}
					}
				}
			} else {
				stabilize = 0;
				for (int word = 0; word < v.size(); word++) {
					for (int l = stabilize; l < lines.length; l++) {
						if (stabilize != l) {
							stabilize = l;
						}
						if (lines[l] == null) {
							lines[l] = ((String) v.elementAt(word)) + " ";
							l = lines.length;
						} else if (g.getFont().stringWidth(
								lines[l] + v.elementAt(word).toString()) < screenWidth
								- 6) {
							lines[l] = lines[l] + v.elementAt(word) + " ";
							l = lines.length;
						}
					}
				}

			}
			// A single line wider than half the screen plus 10 pixels is rewrapped to about half
			// the screen width.
			if (lines[1] == null
					&& g.getFont().stringWidth(lines[0]) > screenWidth / 2 + 10) {
				stabilize = 0;
				lines[0] = null;
				for (int word = 0; word < v.size(); word++) {
					for (int l = stabilize; l < lines.length; l++) {
						if (stabilize != l) {
							stabilize = l; // remember last line we used
						}
						if (lines[l] == null) {
							lines[l] = ((String) v.elementAt(word)) + " ";
							l = lines.length;
						} else if (g.getFont().stringWidth(
								lines[l] + v.elementAt(word).toString()) < (screenWidth / 2) + 3) {
							lines[l] = lines[l] + v.elementAt(word) + " ";
							l = lines.length;
						}
					}
				}
			}
		}

		// The box width is the widest line plus 3 pixels of padding, plus 6 more on the bold-font
		// path.
		int textBoxSize = g.getFont().stringWidth(lines[0]);
		if (lines[1] != null
				&& textBoxSize < g.getFont().stringWidth(lines[1])) {
			textBoxSize = g.getFont().stringWidth(lines[1]);
		}
		if (lines[2] != null
				&& lines[2].compareTo("") != 0
				&& textBoxSize < g.getFont().stringWidth(lines[2])) {
			textBoxSize = g.getFont().stringWidth(lines[2]);
		}
		textBoxSize += 3;

		if ("zh".compareTo("zh") == 0) {
			textBoxSize += 6;
		}

		// inc counts the lines used, so the box height is inc × (font height + 3).
		int inc = 1;
		if (lines[1] != null) {
			inc = 2;
		}
		if (lines[2] != null) {
			inc = 3;
		}

		i = inc * (g.getFont().getHeight() + lineSpacing);

		g.setColor(0, 0, 0);
		// The outer black rectangle and the inner near-white fill, inset by 1 pixel, make a
		// one-pixel border. The box sits 14 pixels above the bottom so it clears the soft-key bar.
		g.fillRect(this.getWidth() - textBoxSize, this.getHeight() - i - 14, textBoxSize,
				i);
		g.setColor(254, 254, 254);
		g.fillRect(this.getWidth() - textBoxSize + 1, this.getHeight() - i + 1 - 14, textBoxSize
				- 2, i - 2);
		g.setColor(0, 0, 0);
		g.drawString(lines[0], this.getWidth() - textBoxSize + 3, this.getHeight()
				- i + 2 - 14, Graphics.TOP | Graphics.LEFT);
		if (lines[1] != null && lines[1].compareTo("") != 0) {
			g.drawString(lines[1], this.getWidth() - textBoxSize + 3, this.getHeight()
                    - i + (g.getFont().getHeight() + lineSpacing) + 2 - 14,
					Graphics.TOP | Graphics.LEFT);
		}
		if (lines[2] != null && lines[2].compareTo("") != 0) {
			g.drawString(lines[2], this.getWidth() - textBoxSize + 3, this.getHeight()
                    - i + 2 * (g.getFont().getHeight() + lineSpacing) + 2 - 14,
					Graphics.TOP | Graphics.LEFT);
		}

		if ("zh".compareTo("zh") == 0) {
			g.setFont(BoardConstants.SMALL_FONT);
		}
	}

	/** 显示信息一段时间，然后清除它 */
	protected final void pause(int millis) {
		// serviceRepaints forces the message to be drawn before the calling thread sleeps. The
		// caller stays blocked for the full delay.
		repaint();
		serviceRepaints();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ie) {
		}

		// Clearing the message and title and repainting removes the box.
		message = null;
		messageTitle = null;
		repaint();
		serviceRepaints();
	}

	/** split a String into a vector of elements */
	protected final Vector split(String str, String on) {
		// Returns the pieces of str between single-character separators. For example, "a b" gives
		// ["a", "b"], and "a  b" gives ["a", "", "b"]. A null or empty str gives an empty Vector.
		Vector v = new Vector();
		if (str == null || (str.compareTo("") == 0)) {
			return v;
		} else {
			int oldstart = 0;
			// Each one-character substring is compared with on, so only a separator of length 1
			// can match.
			for (int i = 0; i < str.length(); i++) {
				if (str.substring(i, i + 1).compareTo(on) == 0) {
					String part = str.substring(oldstart, i);
					oldstart = i + 1;
					v.addElement(part);
				}
			}
			// The text after the last separator is always added, including an empty trailing
			// piece.
			v.addElement(str.substring(oldstart, str.length()));

		}
		return v;
	}

	/** 第一次可以撤销时调用 */
	protected final void markChanged() {
		// This method is intentionally blank.
	}

	/** 把选中的牌移到组牌堆 */
	private boolean takeCards(int selected, int selectedIndex) {
		Vector selectedCard = null;
		// The branch uses the field this.selected, while the indexing uses the parameter. The
		// caller passes the same value for both.
		if (this.selected < 8) {
			selectedCard = (Vector) columns[selected].elementAt(selectedIndex);
		} else {// selectedCard是列牌，或自由位置的牌。
			selectedCard = (Vector) freeCells.elementAt(this.selected - 8);
		}
		if (selectedCard != null) {
			boolean movedCard = false;
			// An ace starts the first null foundation. For example, the ace of hearts in
			// foundations[0] gives ["hearts", ace].
			if (deck.getValue(selectedCard) == 1) {
				// Setting i to the array length ends the search after the first empty foundation
				// is filled.
				for (int i = 0; i < foundations.length; i++) {// 选择空的组牌堆
					if (foundations[i] == null) {
						undoTo = i;
						Vector lane = new Vector(13);
						Vector stack = (Vector) suitPiles.get(deck
								.getSuitName(selectedCard));
						for (int k = 0; k < stack.size(); k++) {
							lane.addElement(stack.elementAt(k));
						}
						foundations[i] = lane;// 往组牌堆的底端放卡片

						(foundations[i]).addElement(selectedCard);
						i = foundations.length;
					}
				}

				// else, must be a continuation of existing foundations
			} else {
				// For example, with ["hearts", ace], the two of hearts matches element 0, and the
				// last card's value 1 equals 2 - 1, so the two is appended.
				for (int i = 0; i < foundations.length; i++) {
					// A card continues the foundation whose element 0 equals deck.getSuitName of the card
					// and whose last card has deck.getValue one lower.
					if ((foundations[i] != null)
							&& ((String) (foundations[i]).elementAt(0))
									.compareTo(deck.getSuitName(selectedCard)) == 0) {
						undoTo = i;
						Vector upper = (Vector) (foundations[i])
								.elementAt((foundations[i]).size() - 1);
						if (deck.getValue(upper) == deck
								.getValue(selectedCard) - 1) {
							(foundations[i]).addElement(selectedCard);// 增加牌
							movedCard = true;
							i = foundations.length;// 退出循环
						}
					}
				}
			}
			// movedCard is set only on the continuation path, so the deck.getValue == 1 case is accepted
			// separately. The error text is set only for a free cell source, because a column
			// source falls back to moveToFreeCell in the caller.
			if (!(movedCard || deck.getValue(selectedCard) == 1)) {
				if (selected > 7) {
					message = "不正确移牌。";
					messageTitle = "信息";
				}
				return false;
			}
			// The card leaves its source only after a foundation has accepted it. Undo types 2 and
			// 1 record where it came from.
			if (this.selected < 8) {
				columns[selected].removeElementAt(selectedIndex);
				this.undoType = 2;
				this.undoFrom = selected;
				undoIndex = selectedIndex;
			} else {
				freeCells.removeElementAt(this.selected - 8);
				undoType = 1;
				undoFrom = this.selected - 8;
				undoIndex = 0;
			}
			// markChanged runs only on the first change after canUndo was false.
			if (!canUndo) {
				canUndo = true;
				markChanged();
			}
		}
		return true;

	}

	/** 把一张列牌移到自由位置 */
	private boolean moveToFreeCell(int selected, int selectedIndex) {
		Vector selectedCard = null;
		// The card is appended at index freeCells.size(), which undoIndex records for undo type 4.
		if (freeCells.size() < 4) {// add'l card into FreeCell space
			this.undoFrom = selected;
			undoIndex = freeCells.size();
			undoType = 4;
			if (!canUndo) {
				canUndo = true;
				markChanged();
			}
			selectedCard = (Vector) columns[selected]// 列牌堆中的卡片
					.elementAt(selectedIndex);
			freeCells.addElement(selectedCard);
			columns[selected].removeElementAt(selectedIndex);
			return true;
		} else {
			// The message depends on whether a drag is running, so that during a drag it also
			// tells the player how to stop the blinking.
			if (!dragging) {
				message = "没有空间移牌。";
				messageTitle = "信息";
			} else {
				message = "错误移牌，按5键停止闪烁。";
				messageTitle = "信息";
			}
			return false;
		}

	}

	/** 检查列中的牌能否被选中 */
	protected final boolean canSelect(int selected,
			int selectedIndex) {
		// Accepts only the exposed card of a non-empty column. Otherwise it sets the message and
		// returns false.
		boolean valid = true;
		if (columns[selected].size() == 0) {
			valid = false;
			message = "一次只能动一张牌。";
			messageTitle = "信息";
		} else if (selectedIndex != columns[selected].size() - 1) {
			// 选中的不是最上面的牌
			message = "先选一张牌。";
			messageTitle = "信息";
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	public final synchronized void startDrag() {
		// The new thread records selected and selectedIndex as the drag source when it starts
		// running.
		blinkThread = new Thread(this);
		blinkThread.start();
		dragging = true;
	}

	/**
	 * The blink thread sees the null at its next loop check, which can be up to about half a
	 * second later. Only then are dragging and the other drag fields reset.
	 */
	public final synchronized void stopDrag() {
		// Stop the thread
		blinkThread = null;
	}

	/**
	 * Repeats while this thread is still blinkThread. Each pass waits out blocked, toggles
	 * blinkIndex, waits 500 ms in 100 ms steps, and repaints the source.
	 */
	public final void run() {// 拖动时让牌闪烁
		try {
			Thread myThread = Thread.currentThread();
			// The drag source is fixed here, from the cursor at the moment the thread starts.
			dragFrom = selected;
			dragFromIndex = selectedIndex;

			while (myThread == blinkThread) {

				// 正在绘制拖动相关的列时等待
				while (blocked == true) {
					Thread.sleep(10);
				}

				// 切换亮灭
				if (blinkIndex == (-1)) {
					blinkIndex = dragFrom;
				} else
					blinkIndex = (-1);

				// 每半秒切换一次，期间每100毫秒检查是否需要重画
				int counter = 0;
				// Five 100 ms sleeps make one half-second toggle. A repaintRequested from a key
				// press is honoured between the sleeps.
				while (counter < 500) {
					counter += 100;
					if (repaintRequested) {// 则重画
						repaint();
						serviceRepaints();
						repaintRequested = false;
					}
					Thread.sleep(100);
				}
				// A column source repaints only its strip. A free-cell source repaints the whole
				// canvas.
				if (dragFrom <= 7) {
					repaint((colGap > 0 ? colGap / 2 : 0) + (colGap + cardWidth) * dragFrom,
							columnTop, cardWidth, this.getHeight() - columnTop);
				} else {
					repaint();
				}
			}
			// Drag state is reset here, after stopDrag has cleared blinkThread. An interrupt skips
			// this reset.
			dragging = false;
			blinkIndex = (-1);
			dragFrom = 0;
			dragFromIndex = 0;
			moving = false;
			repaint();
		} catch (InterruptedException ie) {
		}
	}

	/** move more than one card (or stack) between positions */

	private boolean moveStack(int to, int toIndex, int from, int fromIndex) {
		// to and toIndex are the source position and card index, and from is the destination,
		// matching the caller's argument order.
		if (toIndex == -1) {
			toIndex = 0;
		}
		// Cleared first, so it ends up true only when a move is actually carried out below.
		moving = false;
		// will the move be valid?
		boolean valid = true;

		// A column source is checked first. A free-cell destination takes only the exposed card. A
		// run of n cards needs n + occupied free cells <= 5: for example, 3 cards with 2 occupied
		// pass, and 3 with 3 occupied are refused.
		if (to < 8) {
			// 闪动开始段的卡片堆不是freecell
			if (from > 7 && !(toIndex == columns[to].size() - 1)) {
				// if this is not top card and going to a FreeCell space
				message = "一次只能动一张牌。";
				messageTitle = "信息";
				pause(2000);
				valid = false;
			} else if (columns[to].size() - toIndex > 1) {
				// more than one card, see if there is enough space...
				if (columns[to].size() - toIndex + freeCells.size() > 5) {
					message = "空间不足，不能移牌。";
					messageTitle = "信息";
					pause(2000);
					valid = false;
				} else {
					// then, make sure the cards are valid for moving, ie. form a
					// continuous string, 8,7,6,5,4,...

					for (int i = toIndex; i < columns[to].size() - 1; i++) {
						// Every neighbouring pair in the run must fall by exactly one and differ
						// in colour, otherwise the whole move is refused.
						Vector card1 = (Vector) columns[to].elementAt(i);
						Vector card2 = (Vector) columns[to].elementAt(i + 1);
						if (card1 != null) {
							if ((deck.getValue(card1) != deck
									.getValue(card2) + 1)
									|| deck.sameColor(
											card1, card2)) {
								// 给出提示
								message = "按顺序排列的牌才能移动。按5件停止闪烁。";
								messageTitle = "信息";
								pause(2000);
								valid = false;
								i = columns[to].size() - 1;
							}
						}
					}
				}
			}
		}

		// 若有效，移动一摞牌
		if (valid == true) {
			Vector upper;
			if (to < 8) {
				// upper is the top card of the moving run, which is the one checked against the
				// destination.
				upper = (Vector) columns[to].elementAt(toIndex);
			} else {// 是自由位置的位置，
				upper = (Vector) freeCells.elementAt(to - 8);
			}
			if (from > 7) {// 目标是自由位置
				moving = true;
				undoFrom = to;
				undoIndex = freeCells.size();
				undoType = 4;
				freeCells.addElement(upper);
				// The exposed card is the one removed, which for a free-cell destination is the
				// same card as upper.
				columns[to].removeElementAt(columns[to].size() - 1);// 仅为单张
				stopDrag();
			} else {// 目标是列
				boolean valid2 = true;
				// An empty target column accepts any card or run. Otherwise its last card must
				// have deck.getValue one higher than the moving top card, and the deck.sameColor
				// must be false.
				if (!(columns[from].size() == 0)) {
					Vector targetCard = (Vector) columns[from]
							.elementAt(columns[from].size() - 1);
					// first card's value must be one lower than the target's
					// top card and of the other colour
					if ((deck.getValue(upper) + 1 != deck
							.getValue(targetCard))
							|| (deck.sameColor(upper, targetCard))) {
						message = "错误移牌，按5键停止闪烁。";
						messageTitle = "信息";
						valid2 = false;
						pause(2000);
					}
				}
				if (valid2 == true) {
					moving = true;
					if (to < 8) {
						// Undo type 3 records the source column and index, the destination column,
						// and the destination's size before the cards are appended.
						undoFrom = to;
						undoIndex = toIndex;
						undoTo = from;
						undoCount = columns[from].size();
						undoType = 3;
						for (int i = toIndex; i < columns[to].size(); i++) {
							columns[from].addElement(columns[to]
									.elementAt(i));
						}

						// For example, with a 7-card source and toIndex 4, three cards are
						// appended to the destination and then three are removed from the source's
						// end.
						int toDel = columns[to].size() - toIndex;
						for (int i = 0; i < toDel; i++) {
							columns[to].removeElementAt(columns[to]
									.size() - 1);

						}
					} else {
						// A free-cell source records its cell index and the destination column, so
						// undo can insert the card back at the same cell.
						undoFrom = to - 8;
						undoIndex = from;
						undoType = 5;
						columns[from].addElement(freeCells
								.elementAt(to - 8));
						freeCells.removeElementAt(to - 8);
					}
					stopDrag();
				}
			}
		}
		// canUndo is raised and true is always returned whether or not a move was carried out, so
		// the caller's win check runs after every drop.
		if (!canUndo) {
			canUndo = true;
			markChanged();
		}
		return true;
	}

	/** undo */
	private void undo() {
		// Any drag is stopped first, so a drag from a position that undo changes ends.
		stopDrag();

		// After an undo, undoType is 0, so a second undo in a row only shows the one-undo-per-step
		// message.
		if (undoType == 0) {
			message = "每一步只能撤销一次。";
			messageTitle = "信息";
			pause(2000);
		} else if (undoType == 1) {
			// The card goes back by appending, so it takes the last free cell rather than
			// necessarily its former cell.
			freeCells.addElement(foundations[undoTo]
					.elementAt(foundations[undoTo].size() - 1));
			// Size 2 means only the suit name and one card remain, so the foundation returns to
			// null and a new card with deck.getValue of 1 can claim it.
			if (foundations[undoTo].size() == 2) {
				foundations[undoTo] = null;
			} else {
				foundations[undoTo]
						.removeElementAt(foundations[undoTo].size() - 1);
			}
		} else if (undoType == 2) {
			// 把组牌堆最上面的牌放回原来的列
			columns[undoFrom]
					.addElement(foundations[undoTo]
							.elementAt(foundations[undoTo].size() - 1));
			// Reverses undo type 2: the card returns to the end of column undoFrom, and the
			// foundation shrinks in the same way as for type 1.
			if (foundations[undoTo].size() == 2) {
				foundations[undoTo] = null;
			} else {
				foundations[undoTo]
						.removeElementAt(foundations[undoTo].size() - 1);
			}
		} else if (undoType == 3) {
			// The cards from undoCount onward are exactly those appended to the destination. They
			// move back onto the source column, and the destination is cut back to undoCount
			// cards.
			for (int i = undoCount; i < columns[undoTo].size(); i++) {
				columns[undoFrom].addElement(columns[undoTo].elementAt(i));
			}
			int diff = columns[undoTo].size() - undoCount;
			for (int i = 0; i < diff; i++) {
				columns[undoTo].removeElementAt(columns[undoTo].size() - 1);
			}
		} else if (undoType == 4) {
			// Reverses undo type 4: the card at free cell undoIndex returns to the end of column
			// undoFrom, and later cells shift down.
			columns[undoFrom]
					.addElement(freeCells.elementAt(undoIndex));
			freeCells.removeElementAt(undoIndex);
		} else if (undoType == 5) {
			// insertElementAt restores the card to its former cell, pushing later cells back up.
			freeCells.insertElementAt(
					columns[undoIndex].elementAt(columns[undoIndex]
							.size() - 1), undoFrom);
			columns[undoIndex].removeElementAt(columns[undoIndex].size() - 1);
		} else if (undoType == 6) {
		}
		// The cursor's column may have given cards back, so its index steps back inside it.
		if (selected >= 0 && selected <= 7 && selectedIndex >= columns[selected].size()) {
			selectedIndex = columns[selected].size() - 1;
		}
		// canUndo stays true, so the right soft key still offers undo. Another undo only shows the
		// message until a new move is recorded.
		undoType = 0;
		repaint();
	}

	/** This draws an empty space which has no cards in it. */
	private void drawEmptySlot(Graphics g, int TLcornerX, int TLcornerY,
			boolean dragging) {
		// The slot is filled with whatever colour is current, which is black at each call in
		// drawBoard. The parameter shadows the dragging field.
		g.fillRect(TLcornerX, TLcornerY, cardWidth - 2, cardHeight + 1);
		// tl,tr,bl,br
		drawEdge(g, TLcornerX, TLcornerY);
		drawEdge(g, TLcornerX + cardWidth - 2 - 1, TLcornerY);
		drawEdge(g, TLcornerX, TLcornerY + cardHeight);
		drawEdge(g, TLcornerX + cardWidth - 2, TLcornerY + cardHeight + 1);
		// An X marks the slot, grey when it is offered as a drop target and white otherwise.
		if (dragging) {
			g.setColor(136, 136, 136);
		} else {
			g.setColor(255, 255, 255);
		}

		// The X spans 5 pixels each way. For example, with cardWidth 20 and cardHeight 24, it
		// starts at (x + 7, y + 10).
		int midX = TLcornerX + ((cardWidth - 2) / 2) - 2;
		int x2 = midX + 5;
		int midY = TLcornerY + ((cardHeight + 1) / 2) - 2;
		int y2 = midY + 5;
		g.drawLine(midX, midY, x2, y2);
		g.drawLine(midX, y2, x2, midY);
		g.setColor(0, 0, 0);
	}

	/** This applies the correct colour to the table. */
	private void setTableColor(Graphics g) {
		// Green is used when freeCell.colorDisplay is set, and white otherwise.
		if (freeCell.colorDisplay) {
			g.setColor(0, 99, 0);
		} else {
			g.setColor(255, 255, 255);
		}
	}

	private void checkWin() {
		if (!busy) {
			// inOrder starts at 1, and a single bad pair clears it. Setting i and col past their
			// limits ends both loops early.
			int inOrder = 1;
			// 检测各列（列有超过1张牌时）是否都已按顺序排好
			for (int col = 0; col < 8; col++) {
				// The game counts as won when every column of two or more cards falls by one in
				// deck.getValue at each step, with deck.sameColor false. Empty and one-card
				// columns pass. This runs only while not busy, so a win is not announced twice.
				if (columns[col].size() > 1) {
					for (int i = 0; i < columns[col].size() - 1; i++) {
						Vector card1 = (Vector) columns[col].elementAt(i);
						Vector card2 = (Vector) columns[col].elementAt(i + 1);
						if (deck.getValue(card1) != deck
								.getValue(card2) + 1
								|| deck.sameColor(card1, card2)) {
							// not sequential or not alternate colour
							inOrder = 0;
							i = columns[col].size();
						}
					}
				}
				if (inOrder == 0) {
					col = 8;
				}
			}
			// Winning only sets the message. The caller then sets busy so the message stays on
			// screen.
			if (inOrder == 1) {
				message = "你赢了！";
				messageTitle = "信息";
			}
		}
	}

	// 画数字10
	public final void drawTen(int[][] topLeft, Graphics g, int shift) {
		// Draws "10" from lines instead of text. The "1" is a tick at (x + 1, y + 3) plus a stroke
		// at x + 2 from y + 2 to y + 9. The "0" is a box from x + 4 to x + 7 over the same rows.
		// shift moves everything sideways, and both callers pass 0.
		g.drawLine(topLeft[0][0] + 1 + shift, topLeft[0][1] + 3, topLeft[0][0]
				+ 1 + shift, topLeft[0][1] + 3);
		g.drawLine(topLeft[0][0] + 2 + shift, topLeft[0][1] + 2, topLeft[0][0]
				+ 2 + shift, topLeft[0][1] + 9);
		g.drawLine(topLeft[0][0] + 4 + shift, topLeft[0][1] + 2, topLeft[0][0]
				+ 4 + shift, topLeft[0][1] + 9);
		g.drawLine(topLeft[0][0] + 4 + shift, topLeft[0][1] + 2, topLeft[0][0]
				+ 7 + shift, topLeft[0][1] + 2);
		g.drawLine(topLeft[0][0] + 4 + shift, topLeft[0][1] + 9, topLeft[0][0]
				+ 7 + shift, topLeft[0][1] + 9);
		g.drawLine(topLeft[0][0] + 7 + shift, topLeft[0][1] + 2, topLeft[0][0]
				+ 7 + shift, topLeft[0][1] + 9);
	}

	private void drawSplash(Graphics g){
		 Image splashScr = null;
		 String splashImage = null;
		 // State 27 selects /splash1.png, 26 selects /splash2.png, and 25 selects /splash.png,
		 // drawn at the top-left corner.
		 if(screenState == 27 ){
			 splashImage = "/splash1.png";
		 }else if(screenState == 26 ){
			 splashImage = "/splash2.png";
		 }else if(screenState == 25 ){
			 splashImage = "/splash.png";
		 }
	     try{
	    	 splashScr = Image.createImage(splashImage);
	     }catch (IOException ioe){}
		g.drawImage(splashScr,0,0,Graphics.TOP|Graphics.LEFT);
	}

}
