package com.brivitra.qrcodepay.mvc.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import lombok.Data;

/**
 * The where clause of a MyBatis example query: criteria ORed together, each a list of conditions
 * ANDed. Mapper XML writes each condition (a column and operator fixed in code) and binds its
 * value as a parameter; tableName names the shard table for sharded tables.
 */
public class Example<C extends Example.Criteria<C>> {

    private final String tableName;
    private final Supplier<C> criteriaFactory;
    private final List<C> oredCriteria = new ArrayList<>();

    protected Example(String tableName, Supplier<C> criteriaFactory) {
        this.tableName = tableName;
        this.criteriaFactory = criteriaFactory;
    }

    public String getTableName() {
        return tableName;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Each call starts a new group that is ORed with the earlier ones; conditions are added to the
     * criteria it returns.
     */
    public C or() {
        C criteria = criteriaFactory.get();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * Same as or(): calling it twice ORs two groups instead of reusing the first.
     */
    public C createCriteria() {
        return or();
    }

    public static class Criteria<C extends Criteria<C>> {

        private final List<Criterion> criteria = new ArrayList<>();

        /**
         * Returns this as C so that subclass condition methods can be chained, which holds only if
         * each subclass declares itself as C.
         */
        @SuppressWarnings("unchecked")
        protected C add(String condition, Object value) {
            criteria.add(new Criterion(condition, value));
            return (C) this;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        /**
         * A group with no conditions reports itself as not valid.
         */
        public boolean isValid() {
            return !criteria.isEmpty();
        }
    }

    @Data
    public static class Criterion {
        private final String condition;
        private final Object value;
    }
}
