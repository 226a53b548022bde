/*
 * The function form of psState's setter, for callers that pass the state along; it lives apart
 * from psState because the property's own JVM setter has the same name.
 */
package ac.mdiq.podcini.ui.screens

fun setPsState(state: PSState) {
    psState = state
}
