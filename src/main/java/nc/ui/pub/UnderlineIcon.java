/*
 * Paints a text label as a Swing icon: the text in parentheses with only the inner text
 * underlined, black when enabled and grey otherwise, optionally followed by a small downward
 * triangle. Width and height come from the component's font metrics for the same string paintIcon
 * draws.
 */
package nc.ui.pub;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class UnderlineIcon extends JComponent implements Icon
{
	private String strText = "";   	
	/**
	 * Without non-null text, display keeps this default and the underline has zero width.
	 */
	private String display = "()";
	private String pre = "(";
	private String suf = ")";
	private boolean isEnable  = true;
	private boolean isHasTringle = false;  
	
    public UnderlineIcon()
    {
        super();
    }
    
    public UnderlineIcon(String text)
    {
        super();
        if(text != null) {
	        // Trimming keeps the underline off leading and trailing spaces.
	        strText = text.trim();
	        display = pre+strText+suf;
        }
        // Font size 2 is what getIconWidth and getIconHeight measure, and paintIcon draws with
        // the same font, so the measured and drawn sizes match.
        setFont(new Font("Dialog",Font.PLAIN,2));
    }
    
    public UnderlineIcon(String text,boolean enable)
    {
        super();
        if(text != null) {
	        strText = text.trim();
	        display = pre+strText+suf;
        }
        isEnable = enable;
        setFont(new Font("Dialog",Font.PLAIN,2));
    }
    
    public UnderlineIcon(String text,boolean enable,boolean hasTringle)
    {
        super();
        if(text != null) {
	        strText = text.trim();
	        display = pre+strText+suf;
        }
        isEnable = enable;
        isHasTringle = hasTringle;
        setFont(new Font("Dialog",Font.PLAIN,2));
    }
    
    public int getIconHeight()
    {
        return getFontMetrics(getFont()).getHeight();
    }

    public int getIconWidth()
    {
       	int width = SwingUtilities.computeStringWidth(
    						getFontMetrics(getFont()),
    						display);
        // Seven extra pixels make room for the triangle, drawn 1 to 5 pixels past the end of the
        // text.
        if (isHasTringle ) width = width + 7;
        return width;	
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
     	Font oldFont = g.getFont();
     	g.setFont(getFont());
     	FontMetrics fm = g.getFontMetrics();
     	if(isEnable)
	        g.setColor(Color.black);
     	else
	        g.setColor(Color.gray);
        // The baseline sits one pixel below the icon height and the underline one row lower. The
        // underline is offset by the opening parenthesis width so neither parenthesis is
        // underlined.
        g.drawString(display, x, y+getIconHeight()+1);
        int underlineRectX = x + fm.stringWidth(pre);
        int underlineRectY = y;
        int underlineRectWidth = fm.stringWidth(strText);
        int underlineRectHeight = 1;         
        g.fillRect(underlineRectX, underlineRectY + getIconHeight() + 2, 
                   underlineRectWidth, underlineRectHeight);
        if (isHasTringle){
            int h = getIconHeight()/2;
            x = x+fm.stringWidth(display);
        	// Rows of 5, 3 and 1 pixels around one column form a downward triangle about halfway
        	// down.
        	g.drawLine(1+x,3+h,5+x,3+h);
        	g.drawLine(2+x,4+h,4+x,4+h);
        	g.drawLine(3+x,5+h,3+x,5+h);
        }
        // Restores the caller's font on the shared Graphics.
        g.setFont(oldFont);
    }    

    
}
