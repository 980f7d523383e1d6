/*
 * Runs swipe-to-act on RecyclerView items through ItemTouchHelper: it draws an icon and background
 * in the strip an item uncovers as it slides, and reports swipes that pass a fixed pixel
 * threshold. SwipeFactory decides which action, if any, applies to each position and direction.
 * Each swipe frame, onChildDraw stores the latest State in currentSwipe. For dismissing actions,
 * onSwiped reads that State; for other actions, touchListener reads it on finger release. Either
 * one then calls OnSwipedListener. swipeFactory and onSwipedListener must be set before the first
 * swipe, or the lateinit access throws.
 */
package com.zallano.ui.util

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.roundToInt

@SuppressLint("ClickableViewAccessibility")
class SwipeHelper(val swipeThreshold: Int, iconMargin: Int) {

	/**
	 * Its drawables map caches one SwipeDrawable per SwipeAction, filled lazily in onChildDraw.
	 */
	val drawableFactory = SwipeDrawableFactory(iconMargin)

	lateinit var swipeFactory: SwipeFactory
	lateinit var onSwipedListener: OnSwipedListener

	var currentSwipe: State? = null
	/**
	 * Set on release of a non-dismissing swipe and cleared by the next convertToAbsoluteDirection
	 * call, which then reports no direction so ItemTouchHelper does not complete that swipe.
	 */
	var suppressNextSwipe = false

	val touchListener = View.OnTouchListener { v, event ->
		val swipe = currentSwipe

		// Only non-dismissing actions are finished here; dismissing ones are left to onSwiped.
		if (swipe != null && !swipe.swipeAction.shouldDismiss && (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP)) {
			if (swipe.thresholdReached) {
				onSwipedListener.onSwiped(swipe.position, swipe.direction)
			}

			suppressNextSwipe = true
			currentSwipe = null
		}

		// Returning false leaves the event unconsumed, so ItemTouchHelper still sees it.
		return@OnTouchListener false
	}

	val itemTouchHelperCallback = object : ItemTouchHelper.Callback() {

		override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
			return if (suppressNextSwipe) {
				suppressNextSwipe = false
				return 0
			} else {
				super.convertToAbsoluteDirection(flags, layoutDirection)
			}
		}

		override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
			val position = viewHolder.adapterPosition

			val startDirectionAction = swipeFactory.getSwipeAction(position, Direction.START_TO_END)
			val endDirectionAction = swipeFactory.getSwipeAction(position, Direction.END_TO_START)

			// A START_TO_END action lets the item move toward the end, hence the END flag, and
			// vice versa.
			val swipeFlags = if (startDirectionAction != null && endDirectionAction != null) {
				ItemTouchHelper.START or ItemTouchHelper.END
			} else if (startDirectionAction != null) {
				ItemTouchHelper.END
			} else if (endDirectionAction != null) {
				ItemTouchHelper.START
			} else {
				0
			}

			return makeMovementFlags(0, swipeFlags)
		}

		override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
			// This converts pixels to the fraction of the item width that ItemTouchHelper expects:
			// a threshold of 200 on an item 800 wide gives 0.25.
			return swipeThreshold.toFloat() / viewHolder.itemView.width
		}

		override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
			// currentSwipe is null if no handled direction was drawn, so nothing is reported.
			val swipe = currentSwipe ?: return

			if (swipe.thresholdReached) {
				onSwipedListener.onSwiped(swipe.position, swipe.direction)
			}

			currentSwipe = null
		}

		override fun onMove(
			recyclerView: RecyclerView,
			viewHolder: RecyclerView.ViewHolder,
			holder1: RecyclerView.ViewHolder
		): Boolean = false

		override fun onChildDraw(
			canvas: Canvas,
			recyclerView: RecyclerView,
			viewHolder: RecyclerView.ViewHolder,
			dX: Float,
			dY: Float,
			actionState: Int,
			isCurrentlyActive: Boolean
		) {
			super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

			if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
				val adapterPosition = viewHolder.adapterPosition
				if (adapterPosition == RecyclerView.NO_POSITION) return

				val layoutDirection = ViewCompat.getLayoutDirection(recyclerView)

				// The sign of dX is read against the layout direction, so a positive dX means
				// START_TO_END in LTR but END_TO_START in RTL; a dX of 0 matches neither, and
				// nothing is drawn.
				val direction = when {
					(layoutDirection == View.LAYOUT_DIRECTION_LTR && dX > 0) || (layoutDirection == View.LAYOUT_DIRECTION_RTL && dX < 0) -> Direction.START_TO_END
					(layoutDirection == View.LAYOUT_DIRECTION_LTR && dX < 0) || (layoutDirection == View.LAYOUT_DIRECTION_RTL && dX > 0) -> Direction.END_TO_START
					else -> null
				}

				if (direction != null) {
					val abs = abs(dX)

					// For example, with a threshold of 200, a dX of -250 reaches it.
					val thresholdReached = abs >= swipeThreshold
					val swipeAction = swipeFactory.getSwipeAction(adapterPosition, direction)

					if (swipeAction != null) {
						val (action, shouldDismiss) = swipeAction

						// The layout direction captured here is reused for later frames and is
						// reset by setLayoutDirection below.
						val drawable = drawableFactory.drawables.getOrPut(action) {
							SwipeDrawable(action.normal, action.activated, action.backgroundColor, direction, drawableFactory.iconMargin).also {
								it.setState(STATE_EMPTY)
							}
						}

						currentSwipe = State(action, adapterPosition, direction, thresholdReached)

						drawable.setLayoutDirection(layoutDirection)

						// The bounds cover only the uncovered strip: in LTR with dX 120, left is
						// itemView.left and right is left + 120.
						val left =
							if ((direction == Direction.START_TO_END && layoutDirection == View.LAYOUT_DIRECTION_LTR) ||
								(direction == Direction.END_TO_START && layoutDirection == View.LAYOUT_DIRECTION_RTL)
							) {
								viewHolder.itemView.left
							} else if ((direction == Direction.END_TO_START && layoutDirection == View.LAYOUT_DIRECTION_LTR) ||
								(direction == Direction.START_TO_END && layoutDirection == View.LAYOUT_DIRECTION_RTL)
							) {
								(viewHolder.itemView.right + dX).roundToInt()
							} else {
								throw IllegalStateException("unsupported layout direction: $layoutDirection")
							}

						val top = viewHolder.itemView.top

						val right =
							if ((direction == Direction.START_TO_END && layoutDirection == View.LAYOUT_DIRECTION_LTR) ||
								(direction == Direction.END_TO_START && layoutDirection == View.LAYOUT_DIRECTION_RTL)
							) {
								(viewHolder.itemView.left + dX).roundToInt()
							} else if ((direction == Direction.END_TO_START && layoutDirection == View.LAYOUT_DIRECTION_LTR) ||
								(direction == Direction.START_TO_END && layoutDirection == View.LAYOUT_DIRECTION_RTL)
							) {
								viewHolder.itemView.right
							} else {
								throw IllegalStateException("unsupported layout direction: $layoutDirection")
							}

						val bottom = viewHolder.itemView.bottom

						drawable.setBounds(left, top, right, bottom)

						// The pair's Boolean, not SwipeAction.shouldDismiss, sets the state before
						// the threshold, and reaching the threshold inverts it. With false, the
						// icon is normal until the threshold and activated after it.
						val activated = if (thresholdReached) !shouldDismiss else shouldDismiss

						drawable.setState(if (activated) STATE_ACTIVATED else STATE_EMPTY)

						drawable.draw(canvas)
					}
				}

			} else {
				// In non-swipe states, the item view's translation is reset.
				getDefaultUIUtil().clearView(viewHolder.itemView)
			}
		}
	}

	/**
	 * Holds a snapshot of the latest drawn frame, which is overwritten on every frame.
	 */
	data class State(
		val swipeAction: SwipeAction,
		val position: Int,
		val direction: Direction,
		val thresholdReached: Boolean
	)

	interface OnSwipedListener {
		fun onSwiped(position: Int, direction: Direction)
	}

	/** @return the action for this position & direction, or null if the swipe isn't handled,
	 * paired with whether the drawable is shown activated before the threshold is reached
	 * (the state is inverted once it is reached) */
	interface SwipeFactory {
		fun getSwipeAction(position: Int, direction: Direction): Pair<SwipeAction, Boolean>?
	}

	enum class Direction {
		START_TO_END,
		END_TO_START
	}

	data class SwipeAction(
		val normal: Drawable,
		val activated: Drawable,
		val backgroundColor: Int,
		val shouldDismiss: Boolean
	)
}
