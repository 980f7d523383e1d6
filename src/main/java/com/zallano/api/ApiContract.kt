/*
 * Groups API constants by model; for channels it holds a fixed array of hex color strings in
 * #RRGGBB form for callers to choose from.
 */
package com.zallano.api

object ApiContract {

    object Models {

        object Channel {

            val colors = arrayOf(
                    "#606060",
                    "#4A90E2",
                    "#03B3B2",
                    "#008299",
                    "#82BA00",
                    "#D24726",
                    "#AC193D",
                    "#DC4FAD",
                    "#3BD5FB",
                    "#74E8D3",
                    "#FFCC00",
                    "#FB886E"
            )
        }
    }
}
