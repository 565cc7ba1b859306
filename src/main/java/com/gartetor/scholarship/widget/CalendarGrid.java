package com.gartetor.scholarship.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gartetor.res.R;


/**
 * A grid that displays the days of a month.
 */
public class CalendarGrid extends View {

	protected CalendarMonthHelper helper;

	// Bitmaps
	protected Bitmap cellFrame;
	protected Bitmap calendarFrameTop;
	protected Bitmap calendarFrameLeft;

	// Drawable objects
	public Drawable selectedBackground;
	public Drawable gridBackground;

	// Dimensions
	protected int cellHeight;
	protected int cellWidth;
	protected int gridHeight;
	protected int gridWidth;
	protected int cellTextSize;
	protected int selectedTextSize;

	// The cells that the grid contains.
	protected DayCell[][] cells;

	protected DayCell pendingCell = null;

	// Cells whose getCellY() matches this value are drawn
	private int selectedDay;
	
	// Holds reference to most recently selected cell
	private DayCell selectedCell = null;

	protected boolean thisMonthOnly = true;


	/**
	 * Notified when a valid cell of the current month is touched
	 */
	private CellTouchListener cellTouchListener = null;

	/*
	 * Constructor
	 */
	public CalendarGrid(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);

		// Load resources
		loadResources();
	}

	
	public CalendarGrid(Context context) {
		this(context, null);
	}

	
	public CalendarGrid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	
	/**
	 * Loads the cell dimensions, the cell frame and the selected background
	 */
	protected void loadResources() {
		// Begin by grabbing the resources
		Resources res = getResources();   

		// Load and define dimensions
		cellHeight = (int)res.getDimension(R.dimen.cell_height);
		cellWidth = (int)res.getDimension(R.dimen.cell_width);
		cellTextSize = (int)res.getDimension(R.dimen.cell_text_size_normal);
		selectedTextSize = (int)res.getDimension(R.dimen.cell_text_size_selected);

		// Load and define bitmaps
		cellFrame = decodeScaledBitmap(res, R.drawable.cell_frame, cellWidth, cellHeight);

		// Load and define drawables
		selectedBackground = res.getDrawable(R.drawable.cell_selected_background);
	}

	
	/**
	 * Creates and serves a scaled bitmap in response to the specified
	 * parameters.
	 * 
	 * @param res Resource object to use in bitmap interpretation
	 * @param resID Identifier of the resource to retrieve a bitmap from
	 * @param width Desired scaled bitmap width, or 0 to keep the original
	 * @param height Desired scaled bitmap height, or 0 to keep the original
	 * @return Resulting bitmap
	 */
	public Bitmap decodeScaledBitmap(Resources res, int resID, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, resID);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(
				bitmap,
				width == 0 ? bitmap.getWidth() : width,
				height == 0 ? bitmap.getHeight() : height, false);
		if (scaledBitmap != bitmap) {
			bitmap.recycle();
		}
		return scaledBitmap;
	}



	@Override
	/*
	 * Override onLayout to rebuild the cells on each layout pass.
	 */
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) { 
		buildCells();
		super.onLayout(changed, left, top, right, bottom);
	}


	/**
	 * Sizes the grid, loads its frames and background and allocates the
	 * cell array.
	 */
	protected void allocateCells() {
		Resources res = getResources();

		gridWidth = cellWidth * 7;
		gridHeight = cellHeight * getRowsInThisMonth();

		calendarFrameTop = decodeScaledBitmap(res, R.drawable.calendar_frame_top, gridWidth, 0);
		calendarFrameLeft = decodeScaledBitmap(res, R.drawable.calendar_frame_left, 0, gridHeight);
		gridBackground = res.getDrawable(R.drawable.calendar_grid_background);
		gridBackground.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + gridWidth, getPaddingTop() + gridHeight);
		cells = new DayCell[getRowsInThisMonth()][7];
	}



	/**
	 * Internal function to handle building the grid cells and specifying
	 * parameters and attributes.
	 * 
	 */
	protected void buildCells() {
		int row, col;
		int[] digits;
		Rect rect;
		CellData[][] cellData;

		// Don't do anything if the helper hasn't been initialized yet.
		if (this.helper == null) {
			return;
		}

		// Here we load the top and left frame bitmaps and the grid
		// background, and allocate the empty cell array.
		allocateCells();

		cellData = new CellData[getRowsInThisMonth()][7];

		// This block of code builds an array such that every cell in this
		// cell grid contains information about what day is in the cell, and
		// where.
		for (row = 0; row < cellData.length; row++) {
			digits = this.helper.getDigitsForRow(row);
			for (col = 0; col < digits.length; col++) {
				if (this.helper.isWithinCurrentMonth(row, col)) {
					cellData[row][col] = new CellData(this, digits[col], 0);
				} else {
					if (row == 0) {
						cellData[row][col] = new CellData(this, digits[col]);
					} else {
						cellData[row][col] = new CellData(this, digits[col], 1);
					}
				}
			}
		}

		rect = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + cellWidth, getPaddingTop() + cellHeight);
		for (row = 0; row < cells.length; row++) {
			for (col = 0; col < cells[row].length; col++) {
				createCell(cellData, rect, row, col);
				rect.offset(cellWidth, 0);
			}
			rect.offset(getPaddingLeft(), cellHeight);
			rect.left = getPaddingLeft();
			rect.right = getPaddingLeft() + cellWidth;
		}
	}



	/**
	 * Internal function that encapsulates the creation of a cell within the
	 * grid.
	 * 
	 * @param cellData Data about the cell to be created
	 * @param rect Boundaries of the cell to be created
	 * @param row Row in which the cell should be placed
	 * @param col Column in which the cell should be placed
	 */
	protected void createCell(CellData[][] cellData, Rect rect, int row, int col) {
		if (cellData[row][col].monthOffset == 0) {
			// This cell is from the current month
			// Check to see if this cell's day is a valid cell for the month
			if (this.helper.isValidDay(cellData[row][col].day)) {
				cells[row][col] = new CurrentMonthDayCell(
						this,
						this.helper.getYear(),
						this.helper.getMonth(),
						cellData[row][col].day,
						new Rect(rect),
						cellTextSize);
			} else {
				cells[row][col] = new InactiveDayCell(this,
						this.helper.getYear(),
						this.helper.getMonth(),
						cellData[row][col].day,
						new Rect(rect),
						cellTextSize);
			}
		} else if (cellData[row][col].monthOffset == -1) {
			// This cell represents a day in the previous month
			cells[row][col] = new InactiveDayCell(this,
					this.helper.getYear(),
					this.helper.getMonth() - 1,
					cellData[row][col].day,
					new Rect(rect),
					cellTextSize);
		} else {
			// This cell represents a day in the next month
			cells[row][col] = new NextMonthDayCell(this,
					this.helper.getYear(),
					this.helper.getMonth() + 1,
					cellData[row][col].day,
					new Rect(rect),
					cellTextSize);
		}
	}



	/**
	 * Overrides the UI touch event handler; this transforms the coordinates
	 * in a UI gesture to identify Calendar interaction
	 * 
	 * @param event
	 * @return Whether event was handled
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (this.cells != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				for (DayCell[] row : this.cells) {
					for (DayCell cell : row) {
						if (cell.contains((int)event.getX(), (int)event.getY())) {
							if (cell.getCellY() == this.helper.getMonth()) {
								if (this.helper.isValidDay(cell.getNumber())) {
									if (this.cellTouchListener != null) {
										this.cellTouchListener.onCellTouched(cell);
									}
									selectedCell = cell;
									setSelectedDay(selectedCell.getCellY());
								}
							}
						}
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	
	public void setOnCellTouchListener(CellTouchListener listener) {
		this.cellTouchListener = listener;
	}

	
	public void setThisMonthOnly(boolean thisMonthOnly) {
		this.thisMonthOnly = thisMonthOnly;
	}



	public int getYear() {
		return this.helper.getYear();
	}

	public int getMonth () {
		return this.helper.getMonth();
	}

	/**
	 * Sets the currently selected day and rebuilds the grid
	 * 
	 * @param selectedDay
	 */
	public void setSelectedDay(int selectedDay) {
		this.selectedDay = selectedDay;
		buildCells();
		invalidate();
	}

	/**
	 * Draws the grid background, the frames and the cells
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		if (this.helper != null) {
			this.gridBackground.draw(canvas);

			canvas.drawBitmap(this.calendarFrameTop, getPaddingLeft(), getPaddingTop(), null);
			canvas.drawBitmap(this.calendarFrameLeft, getPaddingLeft(), getPaddingTop(), null);
			for (DayCell[] cellRow : cells) {
				for (DayCell cell : cellRow) {
					if (this.isSelected(cell)) {
						selectedBackground.setBounds(cell.getBounds());
						selectedBackground.draw(canvas);
						cell.setPaintColor(cell.getColor() | 0xffffff); // Makes number bright white
					} else {
						cell.setPaintColor(cell.getColor());
					}
					canvas.drawBitmap(this.cellFrame, cell.getBounds().left, cell.getBounds().top, null);
					if (cell.getCellY() == selectedDay) {
						cell.draw(canvas);
					}
				}
			}
		}
	}

	
	/**
	 * Determines if a cell should be drawn as "selected" on the calendar.
	 * 
	 * @param cell
	 * @return
	 */
	private boolean isSelected(DayCell cell) {
		return this.selectedCell != null &&
				this.selectedCell.getCellX() == cell.getCellX() &&
				this.selectedCell.getCellY() == cell.getCellY() &&
				this.selectedCell.getNumber() == cell.getNumber();
	}



	/**
	 * Determines how many rows should be drawn to contain this month
	 * 
	 * @return How many rows should be drawn.
	 */
	public int getRowsInThisMonth() {
		return this.helper.getRowOf(this.helper.getNumberOfDaysInMonth()) + 1;
	}


	public CalendarMonthHelper getmHelper() {
		return helper;
	}


	public void setmHelper(CalendarMonthHelper mHelper) {
		this.helper = mHelper;
	}
}
