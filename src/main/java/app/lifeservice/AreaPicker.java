package app.lifeservice;

/**
 * The area chooser QueryPostCodeActivity opens only when one is set. No code creates one or loads
 * the province, city and district data it would offer, so the screen keeps its default area.
 */
public class AreaPicker {
}
