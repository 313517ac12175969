// Stand-in for LitePal's org.litepal.crud.ClusterQuery (LitePal is not on Maven Central).
package org.litepal.crud;

import java.util.List;

/** The query DataSupport.where(..) starts: conditions[0] is the where clause, the rest its ? arguments. */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The matching rows of modelClass's table, in row id order; empty when none match. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions);
    }
}
