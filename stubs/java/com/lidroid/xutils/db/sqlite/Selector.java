// Stand-in for xUtils 2 (com.lidroid.xutils): its Selector, written from the app's calls.
package com.lidroid.xutils.db.sqlite;

/**
 * Stands in for xUtils 2's Selector: which rows of an entity's table DbUtils reads, in which order,
 * and which page of them.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;
    private int limit = -1;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy = '"' + columnName + '"' + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** The part after the WHERE clause: ORDER BY and LIMIT/OFFSET. */
    public String getTail() {
        StringBuilder tail = new StringBuilder();
        if (orderBy != null) {
            tail.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            tail.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return tail.toString();
    }
}
