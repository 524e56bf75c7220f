package de.brilero.vod.cache.database.helper;

/**
 * Builds pieces of SQL selections.
 */
public final class SqlStatementBuilder {

    private SqlStatementBuilder() {
    }

    /**
     * For example ("events.id", "IN", [1, 2]) gives "events.id IN (1,2)". The values are numbers,
     * so they are written into the selection.
     */
    public static String buildSelection(String column, String operator, long[] values) {
        StringBuilder selection = new StringBuilder(column)
                .append(" ")
                .append(operator)
                .append(" (");
        for (int index = 0; index < values.length; index++) {
            if (index > 0) {
                selection.append(",");
            }
            selection.append(values[index]);
        }
        return selection.append(")").toString();
    }

    /**
     * For example ("events.id", "IN", 2) gives "events.id IN (?,?)".
     */
    public static String buildPlaceholderSelection(String column, String operator, int count) {
        StringBuilder selection = new StringBuilder(column)
                .append(" ")
                .append(operator)
                .append(" (");
        for (int index = 0; index < count; index++) {
            if (index > 0) {
                selection.append(",");
            }
            selection.append("?");
        }
        return selection.append(")").toString();
    }
}
