/*
 * Wraps a stack trace array with a movable cursor, addressing frames relative to a top index that
 * hides the leading entries. The default constructor captures the current thread's stack and skips
 * its first two entries; getCaller and getCurrent read fixed offsets from that top. getAt takes
 * offsets relative to the cursor, while jumpTo sets the cursor to an absolute index.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

/**
 * <p>
 * This class provides an abstraction layer for obtaining information about a thread stack trace.
 * </p>
 */

public class StackTraceNavigator {
	private final StackTraceElement[] mStack;
	private final int                 mTop;
	private final int                 mSize;
	private int                       mPosition;

	public static StackTraceElement getCaller() {
		return new StackTraceNavigator().getAt(2);
	}

	public static StackTraceElement getCurrent() {
		return new StackTraceNavigator().getAt(1);
	}

	public StackTraceNavigator() {
		mStack = Thread.currentThread().getStackTrace();
		// Two leading entries are hidden when the captured stack is non-empty, and mSize counts
		// only the frames after them.
		mTop = (mStack != null) && (mStack.length > 0) ? 2 : 0;
		mSize = mStack != null ? mStack.length - mTop : 0;
		mPosition = 0;
	}

	public StackTraceNavigator(StackTraceElement[] stack) {
		this(stack, 0);
	}

	public StackTraceNavigator(StackTraceElement[] stack, int top) {
		mStack = stack;
		mTop = top;
		// A null stack throws NullPointerException here, and a top beyond the array length makes
		// mSize zero or negative.
		mSize = mStack.length - mTop;
		mPosition = 0;
	}

	public StackTraceElement get() {
		return mSize <= 0 ? null : mStack[mTop + mPosition];
	}

	public StackTraceElement getAt(int offset) {
		// Bounds are checked against mPosition+offset, so the same offset reaches different frames
		// after moving the cursor.
		if (((mPosition + offset) < 0) || ((mPosition + offset) >= mSize)) {
			throw new IndexOutOfBoundsException("The specified position is out of bounds!");
		}

		return mStack[mTop + mPosition + offset];
	}

	public void jumpTo(int offset) {
		if ((offset < 0) || (offset >= mSize)) {
			throw new IndexOutOfBoundsException("The specified position is out of bounds!");
		}

		mPosition = offset;
	}

	public void moveUp() {
		// moveUp and moveDown clamp at the ends instead of throwing.
		if (mPosition > 0) {
			--mPosition;
		}
	}

	public void moveDown() {
		if (mPosition < (mSize - 1)) {
			++mPosition;
		}
	}

	public int getStackPosition() {
		return mPosition;
	}

	public int getStackSize() {
		return mSize;
	}

	public boolean isStackEmpty() {
		return mStack == null || mSize <= 0;
	}
}
