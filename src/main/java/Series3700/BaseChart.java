package Series3700;

import com.sellevo.framework.graphics.LayerManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Base class for all custom plots used in the 3700 WebGui.
 */
public abstract
class BaseChart
    extends JComponent 
{
    /**
     * Holds the static and dynamic drawing layers; paint() asks it whether the size changed and
     * then draws it onto the screen.
     */
    protected LayerManager                      layers = 
        new LayerManager();

    protected int                               leftMargin = 0;
    protected int                               rightMargin = 0;
    protected int                               topMargin = 0;
    protected int                               bottomMargin = 0;

    /**
     * Set by drawTableBorders() once tableColumnX and tableRowY hold the cell edges of the last
     * table drawn.
     */
    protected boolean                           tableRowColumnValid = false;
    /**
     * Column edge x positions, one more than the column count; drawTableBorders() grows it when a
     * table needs more.
     */
    protected int[]                             tableColumnX = 
        new int[8];
    /**
     * Row edge y positions, one more than the row count; grown the same way as tableColumnX.
     */
    protected int[]                             tableRowY = 
        new int[8];

    // Constants for drawTableBorders().
    protected static final int                  HEADINGS_NONE               = 0;
    /**
     * Heading flags are bit masks, so HEADINGS_FIRST_ROW_AND_COLUMN (3) sets both the row bit and
     * the column bit.
     */
    protected static final int                  HEADINGS_FIRST_ROW          = 1;
    protected static final int                  HEADINGS_FIRST_COLUMN       = 2;
    protected static final int                  HEADINGS_FIRST_ROW_AND_COLUMN = 3;

    protected Color                             tableBackgroundColor = 
        new Color(200, 192, 184);
    protected Color                             tableBackgroundColor2 = 
        new Color(216,216,200);
    protected Color                             tableBorderColor = 
        Color.WHITE;
    protected Color                             tableHeadingBackgroundColor = 
        new Color(152, 160, 208);

    protected static final int                  LEFT = 0;
    protected static final int                  RIGHT = 1;


    protected
    BaseChart()
    {
    }


    /**
     * Calls paint() directly instead of clearing the background first, because the layers repaint
     * every pixel themselves.
     */
    @Override
    public void
    update(Graphics g)
    {
        paint(g);
    }


    /**
     * Paints the component. When the layer size changes, the static and
     * dynamic contents are redrawn before the layers are drawn.
     */
    @Override
    public void
    paint(Graphics g)
    {
        // Redraw both layers only when the component size differs from the layer size, because
        // stale layers would be drawn at the old size.
        boolean redrawLayers = layers.checkSize(getSize()); 
        if (redrawLayers)
        {
            drawStatic();
            drawDynamic();
        }

        layers.draw(g);
    } // paint().


    public void
    eraseDynamicLayers()
    {
        layers.eraseDynamicLayers();
    }

    /**
     * Fills the margins around the plot area with the given color.
     * @param g
     * @param color
     * @param maxSize
     * @param leftWidth
     * @param topHeight
     * @param rightWidth
     * @param bottomHeight
     */
    protected void
    erase(
        Graphics                g,
        Color                   color,
        Dimension               maxSize,
        int                     leftWidth,
        int                     topHeight,
        int                     rightWidth,
        int                     bottomHeight)
    {
        // Each margin is filled only when its size is positive, so a zero or negative margin draws
        // nothing.
        g.setColor(color);
        if (topHeight > 0)
        {
            g.fillRect(
                0,
                0,
                maxSize.width, 
                topHeight);
        }
        if (bottomHeight > 0)
        {
            g.fillRect(
                0,
                maxSize.height - bottomHeight, 
                maxSize.width, 
                bottomHeight);
        }
        if (leftWidth > 0)
        {
            g.fillRect(
                0,
                0,
                leftWidth, 
                maxSize.height);
        }
        if (rightWidth > 0)
        {
            g.fillRect(
                maxSize.width - rightWidth,
                0,
                maxSize.width,
                maxSize.height);
        }
    } // erase().


    protected void
    drawCenteredString(
        Graphics            g,
        String              string,
        int                 left, 
        int                 y,
        int                 width)
    {
        // Shifting right by 1 halves the leftover space: a width of 100 with a 40 pixel string
        // starts the text 30 pixels in. A string wider than the cell gets a negative offset and
        // starts left of the cell.
        g.drawString(
            string,
            left 
                + ((
                    width
                    - (int) g.getFontMetrics().getStringBounds(
                        string, 
                        g).getWidth())
                  >> 1),
            y);
    } // drawCenteredString().


    protected abstract void drawStatic();
    protected abstract void drawDynamic();


    /** Draws a string centered in the given table cell.
     *  @param g                    Graphic context.
     *  @param row                  Table row of the cell.
     *  @param column               Column of the cell.
     *  @param string               String to draw.
     */
    protected void
    drawCellString(
        Graphics            g,
        int                 row,
        int                 column,
        String              string)
    {
        // Check that the given row and column are currently valid.
        if (row < tableRowY.length && column + 1 < tableColumnX.length)
        {
            // The column bound check needs column + 1 because the cell's right edge is the next
            // column entry.
            int left = tableColumnX[column];
            int right = tableColumnX[column + 1];
            FontMetrics fontMetric = g.getFontMetrics();
            // Uses the height of the first row, measured from the table's top edge, for the vertical
            // centring. Example: a row height of
            // 20 and a font height of 14 give an offset of 14 + 3 = 17 below the row top.
            int offset = fontMetric.getHeight() + ((tableRowY[1] - tableRowY[0] - fontMetric.getHeight()) >> 1);
            drawCenteredString(
                g,
                string,
                left, 
                tableRowY[row] + offset,
                right - left);
        }
    } // drawCellString().


    /**
     * Draws a table.
     * @param g
     * @param upperLeftX
     * @param upperLeftY
     * @param lowerRightX
     * @param lowerRightY
     * @param columns
     * @param rows
     * @param headings
     * @param columnWidths
     */
    protected void
    drawTableBorders(
        Graphics2D      g, 
        int             upperLeftX, 
        int             upperLeftY, 
        int             lowerRightX, 
        int             lowerRightY, 
        int             columns,
        int             rows,
        int             headings,
        float[]         columnWidths)
    {
        // Rows are placed with row * height / rows, so a zero row or column count would divide by
        // zero.
        int width = lowerRightX- upperLeftX;
        int height = lowerRightY - upperLeftY;

        // Resize the column and row position arrays if needed.
        if (columns >= tableColumnX.length)
        {
            // Arrays need columns + 1 and rows + 1 entries to hold both outer edges.
            tableColumnX = new int[columns + 1];
        }
        if (rows >= tableRowY.length)
        {
            tableRowY = new int[rows + 1];
        }


        // Paint the background of every even-numbered row a different color.
        g.setColor(tableBackgroundColor2);

        // Starts at row 2, so the stripes fall on rows 2, 4 and so on. The extra pixel of fill
        // covers the rounding gap between stripes.
        for (int row = 2; row < rows; row += 2)
        {
            g.fillRect(
                upperLeftX,
                upperLeftY + row * height / rows,
                width,
                (height / rows) + 1);
        }

        // If we are drawing headings for the first row, paint that heading more darkly.
        if ((headings & HEADINGS_FIRST_ROW) != 0)
        {
            g.setColor(tableHeadingBackgroundColor);
            g.fillRect(
                upperLeftX,
                upperLeftY,
                width,
                height / rows);
            } // End of if.


        // If we are drawing headings for the first column, paint that column more darkly.
        if ((headings & HEADINGS_FIRST_COLUMN) != 0)
        {
            int columnWidth;
            if (columnWidths == null)
            {
                columnWidth = width / columns;
            }
            else
            {
                // columnWidths holds fractions of the table width; 0.25 on a 400 pixel table gives
                // 100 pixels.
                columnWidth = (int) (columnWidths[0] * width);
            }

            g.setColor(tableHeadingBackgroundColor);
            g.fillRect(
                upperLeftX,
                upperLeftY,
                columnWidth,
                height);
        } // End of if.

        g.setColor(tableBorderColor);

        // Draw the rows of the table.
        for (int row = 0; row <= rows; row++)
        {
            // Multiplying before dividing spreads the rounding: 100 pixels over 3 rows gives edges
            // at 0, 33, 66 and 100.
            int rowY = upperLeftY + row * height / rows;
            g.drawLine(
                upperLeftX,
                rowY,
                lowerRightX,
                rowY);
            tableRowY[row] = rowY;
        } // End of for.

        // Draw the columns of the table.
        float columnXOffset = 0;

        // Draw the left side of the table.
        g.drawLine(
            upperLeftX,
            upperLeftY,
            upperLeftX,
            lowerRightY);
        tableColumnX[0] = upperLeftX;

        // Draw the middle columns of the table
        for (int column = 1; column < columns; column++)
        {
            int offset;
            if (columnWidths == null)
            {
                offset = column * width / columns;
            }
            else
            {
                // Adds up the fractions of the previous columns; the last fraction is never read,
                // because the right edge is fixed at lowerRightX - 1.
                columnXOffset += columnWidths[column - 1];
                offset = (int) (columnXOffset * width);
            }
            int columnX = upperLeftX + offset;

            g.drawLine(
                columnX,
                upperLeftY,
                columnX,
                lowerRightY);
            tableColumnX[column] = columnX;
        } // End of for.

        // Draw the right side of the table.
        g.drawLine(
            lowerRightX - 1,
            upperLeftY,
            lowerRightX - 1,
            lowerRightY);
        // Sits one pixel inside lowerRightX so the right border is drawn inside the table bounds.
        tableColumnX[columns] = lowerRightX - 1;

        tableRowColumnValid = true;
    } // drawTableBorders().


    protected void
    drawTableBorders(
        Graphics2D      g, 
        int             upperLeftX, 
        int             upperLeftY, 
        int             lowerRightX, 
        int             lowerRightY, 
        int             columns,
        int             rows)
    {
        // Draws the first-row heading style and equal column widths.
        drawTableBorders(
            g,
            upperLeftX,
            upperLeftY,
            lowerRightX,
            lowerRightY, 
            columns,
            rows,
            HEADINGS_FIRST_ROW,
            null);
    }

} // class BaseChart.
