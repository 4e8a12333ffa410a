/*
 * Builds a 52-card deck and deals it in random order. The constructor loads the suit images into
 * four suit vectors, makes thirteen card vectors per suit with createCard, records them in static
 * lookup tables and passes the array to shuffle. drawCard then hands out that order through a
 * static cursor that the constructor resets. Card and suit fields are read by fixed index, and
 * because the cursor and tables are static, a new Deck replaces them for every user.
 */
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Deck
{
    // Deck object, has a vector of 52 vectors--the cards
    private Vector[] cards = new Vector[52];
    protected Vector[] shuffled;
    /**
     * Shared by all instances; after 52 draws without a new Deck, drawCard indexes past the array
     * and throws ArrayIndexOutOfBoundsException.
     */
    private static int nextIndex = 0;
    public static Vector clubsInfo, spadesInfo, diamondsInfo, heartsInfo;
    public static Hashtable suitsByName;
    public static Hashtable cardsByName;
    Random random = new Random();
    
    public Deck()
    {
        nextIndex = 0;
        Image sMap, cMap, dMap, hMap, sMap_r, cMap_r, dMap_r, hMap_r;
        sMap = cMap = dMap = hMap = sMap_r = cMap_r = dMap_r = hMap_r = null;
        cardsByName = new Hashtable(52);
        // A missing resource throws at that call, so it and every image after it in this block
        // stay null and the suit vectors carry those nulls.
        try {
           cMap = Image.createImage(BoardConstants.CLUBS_ICON_PATH);
           hMap = Image.createImage(BoardConstants.HEARTS_ICON_PATH);
           dMap = Image.createImage(BoardConstants.DIAMONDS_ICON_PATH);
           sMap = Image.createImage(BoardConstants.SPADES_ICON_PATH);
           cMap_r = Image.createImage(BoardConstants.CLUBS_REVERSE_ICON_PATH);
           hMap_r = Image.createImage(BoardConstants.HEARTS_REVERSE_ICON_PATH);
           dMap_r = Image.createImage(BoardConstants.DIAMONDS_REVERSE_ICON_PATH);
           sMap_r = Image.createImage(BoardConstants.SPADES_REVERSE_ICON_PATH);
        } catch (IOException e) {}
        
        // Suit vector: name, image, reversed image, colour
        spadesInfo = new Vector(3);
        spadesInfo.addElement("spades");
        spadesInfo.addElement(sMap);
        spadesInfo.addElement(sMap_r);
        spadesInfo.addElement("black");
        
        clubsInfo = new Vector(3);
        clubsInfo.addElement("clubs");
        clubsInfo.addElement(cMap);            
        clubsInfo.addElement(cMap_r);
        clubsInfo.addElement("black");
        
        diamondsInfo = new Vector(3);
        diamondsInfo.addElement("diamonds");
        diamondsInfo.addElement(dMap);            
        diamondsInfo.addElement(dMap_r);
        diamondsInfo.addElement("red");
                
        heartsInfo = new Vector(3);
        heartsInfo.addElement("hearts");
        heartsInfo.addElement(hMap);                        
        heartsInfo.addElement(hMap_r);
        heartsInfo.addElement("red");
        
        
        suitsByName = new Hashtable(4);
        suitsByName.put("clubs", clubsInfo);
        suitsByName.put("spades", spadesInfo);
        suitsByName.put("diamonds", diamondsInfo);
        suitsByName.put("hearts", heartsInfo);

        int k = 0;
        
        Vector cardInfo;
        // Hashtable key order is not defined, so the order of suits inside cards depends on
        // hashing; shuffle then scatters the cards regardless.
        Enumeration en = suitsByName.keys();
        while (en.hasMoreElements()) {
            Object key = en.nextElement();
            String sName = key.toString();
            cardInfo = (Vector)suitsByName.get(key);
            Vector card;
            int i;
            for (i=2;i<=10;i++) {
                String s = String.valueOf(i);
                card = createCard(cardInfo, s, i, i);
                cards[k] = card;
                // Keys are rank text plus suit name, so the 7 of hearts is stored under "7hearts".
                cardsByName.put(s + sName, card);
                k++;
            }
            // Face cards score 10 but get order values 11 to 13, and the ace scores 1 with order
            // 1, so getValue ranks A lowest and K highest.
            Vector jack = createCard(cardInfo, "J", 10, 11);
            cards[k++] = jack;
            Vector queen = createCard(cardInfo, "Q", 10, 12);
            cards[k++] = queen;
            Vector king = createCard(cardInfo, "K", 10, 13);
            cards[k++] = king;
            Vector ace = createCard(cardInfo, "A", 1, 1);
            cards[k++] = ace;
            
            cardsByName.put("J" + sName, jack);
            cardsByName.put("Q" + sName, queen);
            cardsByName.put("K" + sName, king);
            cardsByName.put("A" + sName, ace);
        } 
        
        // shuffle overwrites entries of cards as it draws, so afterwards only shuffled holds each
        // card exactly once.
        shuffled = shuffle(cards);     
    }
    
    // Card vector: suit vector, rank name, point value, order value
    protected final Vector createCard(Vector suit, String sval, int ival, int oval) {
        Vector card = new Vector( 4 );
        card.addElement( suit );  
        card.addElement( sval );  
        card.addElement( new Integer(ival) );
        card.addElement( new Integer(oval) );
        return card;  
    }
    
    /**
     * Each pass picks a random entry from the first i, copies it to the output, then moves entry
     * i-1 into the hole so the pool shrinks by one. With i=52 and j=10, cds[0] gets cs[10] and
     * cs[10] becomes cs[51]. cs needs at least 52 entries.
     */
    protected final Vector[] shuffle(Vector[] cs) { 
        int k = 0;
        int i;
        Vector[] cds = new Vector[52];
        int j;
        for (i=52;i>0;i--) { 
            j = randomIndex(i);
            cds[k++] = cs[j];
            cs[j] = cs[i-1];
        } 
        return cds;
    } 
    
    // Random index in [0, i) from the unsigned 32-bit random value
    protected final int randomIndex(int i)
    {
        // Masking gives the unsigned value u in 0..2^32-1; u*i fits in a long, and shifting right
        // by 32 keeps floor(u*i/2^32), which lies in 0..i-1. For u=2^31 and i=52 the result is 26.
        // Without the mask, negative values would give negative indexes.
        return (int)(((long)random.nextInt() & 0xffffffffL) * (long)i >> 32);
    }
    
    public final Vector drawCard() {
        return shuffled[nextIndex++];
    }

    public final int getValue(Vector card) {
        // Reads the order value at index 3, not the point value, giving for example 13 for a king.
        return Integer.parseInt(card.elementAt(3).toString());
    }
    
    public final String getSuitName(Vector card) {
        Vector suit = (Vector)card.elementAt(0);
        return (String)suit.elementAt(0);
    }
    
    public final Image getFaceImage(Vector card) {
        Vector suit = (Vector)card.elementAt(0);
        return (Image)suit.elementAt(1);
    }
    
    public final Image getReverseImage(Vector card) {
        Vector suit = (Vector)card.elementAt(0);
        return (Image)suit.elementAt(2);
    }
    
    public final String getRankName(Vector card) {
        return (String)card.elementAt(1);
    }
    
    // Compares the colours of the two cards' suits
    public final boolean sameColor(Vector card1, Vector card2) {
        boolean result = false;
        Vector temp = (Vector)card1.elementAt(0);
        String o1 = (String)temp.elementAt(3);
        temp = (Vector)card2.elementAt(0);
        String o2 = (String)temp.elementAt(3);
        // Compares the colour strings "black" and "red" set in the constructor; compareTo returns
        // 0 only for equal strings.
        if (o1.compareTo(o2) == 0) {
            result = true;
        }
        return result;
    } 
}
