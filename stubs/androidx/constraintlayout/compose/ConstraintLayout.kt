// Stand-in for androidx.constraintlayout:constraintlayout-compose (served only as 1.1.1, built for a far newer Compose
// than this build's 1.0.0). Written from the callers: createRefs, constrainAs, and links to the parent or between
// children. It is no constraint solver: children stack top to bottom in the order they are composed, and each is placed
// across by its start/end links (both: centred, end only: at the end, else at the start).
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = ConstraintLayoutScope()
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
        val width = (placeables.maxOfOrNull { it.width } ?: 0).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = placeables.sumOf { it.height }.coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            var y = 0
            placeables.forEachIndexed { index, placeable ->
                val links = (measurables[index].parentData as? ConstrainScope)
                val x = when {
                    links?.start?.linked == true && links.end.linked -> (width - placeable.width) / 2
                    links?.end?.linked == true -> width - placeable.width
                    else -> 0
                }
                placeable.place(x, y)
                y += placeable.height
            }
        }
    }
}

class ConstraintLayoutScope internal constructor() {
    private var count = 0

    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences { ConstrainedLayoutReference(count++) }

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        this.then(ConstrainAsModifier(ConstrainScope(ref).apply(constrainBlock)))
}

class ConstrainedLayoutReferences internal constructor(private val create: () -> ConstrainedLayoutReference) {
    operator fun component1() = create()
    operator fun component2() = create()
    operator fun component3() = create()
    operator fun component4() = create()
}

class ConstrainedLayoutReference internal constructor(val id: Any) {
    val top = Anchor(this)
    val bottom = Anchor(this)
    val start = Anchor(this)
    val end = Anchor(this)
}

class Anchor internal constructor(val owner: ConstrainedLayoutReference)

class Anchorable internal constructor() {
    var linked = false
        private set

    fun linkTo(anchor: Anchor) {
        linked = true
    }
}

class ConstrainScope internal constructor(val ref: ConstrainedLayoutReference) {
    val parent = ConstrainedLayoutReference("parent")
    val top = Anchorable()
    val bottom = Anchorable()
    val start = Anchorable()
    val end = Anchorable()
    // Kept for the callers; children are stacked, so a height limited by the links changes nothing here.
    var height: Dimension? = null
}

class Dimension private constructor() {
    companion object {
        val preferredWrapContent = Dimension()
    }
}

private class ConstrainAsModifier(val scope: ConstrainScope) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = scope
}
