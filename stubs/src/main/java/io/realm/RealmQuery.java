// Stand-in for Realm's io.realm.RealmQuery: a query over one class of the in-memory store. Conditions combine as in
// Realm (AND binds tighter than or(); beginGroup/endGroup nest), field names may be dotted paths through links
// ("client.id"), and sort/distinct apply in the order they were called.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class RealmQuery<E> {
    private final RealmStore store;
    private final String className;
    /** The model class, or null for a DynamicRealm query. */
    private final Class<E> type;
    /** Open groups, innermost first; a group is a list of or-alternatives, each a list of and-ed conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final List<UnaryOperator<List<Object>>> steps = new ArrayList<>();

    RealmQuery(RealmStore store, String className, Class<E> type) {
        this.store = store;
        this.className = className;
        this.type = type;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static Predicate<Object> anyOf(List<List<Predicate<Object>>> group) {
        List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        for (List<Predicate<Object>> conditions : group) {
            alternatives.add(new ArrayList<>(conditions));
        }
        return row -> alternatives.stream().anyMatch(conditions -> conditions.stream().allMatch(c -> c.test(row)));
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        store.resolve(className, fieldName);
        String[] path = fieldName.split("\\.");
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(row -> store.any(row, path, test));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return condition(fieldName, v -> v instanceof Number && RealmStore.compare(v, value) > 0);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required for contains().");
        }
        // This stub lowercases with Locale.ROOT, so case-insensitive matching covers letters of
        // every script. Realm's Case.INSENSITIVE folds only Latin character ranges, so results can
        // differ for other alphabets.
        boolean ignoreCase = casing == Case.INSENSITIVE;
        String part = ignoreCase ? value.toLowerCase(Locale.ROOT) : value;
        return condition(fieldName, v -> v instanceof String
                && (ignoreCase ? ((String) v).toLowerCase(Locale.ROOT) : (String) v).contains(part));
    }

    /** Matches any of the values; an empty array matches nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> accepted = values == null ? Collections.emptyList() : Arrays.asList(values);
        return condition(fieldName, accepted::contains);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() called without a matching beginGroup().");
        }
        Predicate<Object> group = anyOf(groups.pop());
        List<List<Predicate<Object>>> outer = groups.peek();
        outer.get(outer.size() - 1).add(group);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return order(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return order(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return order(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    private RealmQuery<E> order(String[] fieldNames, Sort[] orders) {
        Comparator<Object> order = null;
        for (int i = 0; i < fieldNames.length; i++) {
            store.resolve(className, fieldNames[i]);
            String[] path = fieldNames[i].split("\\.");
            Comparator<Object> by = (a, b) -> RealmStore.compare(store.value(a, path), store.value(b, path));
            by = orders[i] == Sort.DESCENDING ? by.reversed() : by;
            order = order == null ? by : order.thenComparing(by);
        }
        Comparator<Object> comparator = order;
        steps.add(rows -> {
            rows.sort(comparator);
            return rows;
        });
        return this;
    }

    /** Keeps the first object (in the order so far) of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        store.resolve(className, fieldName);
        String[] path = fieldName.split("\\.");
        steps.add(rows -> {
            Set<Object> seen = new HashSet<>();
            List<Object> kept = new ArrayList<>();
            for (Object row : rows) {
                if (seen.add(RealmStore.key(store.value(row, path)))) {
                    kept.add(row);
                }
            }
            return kept;
        });
        return this;
    }

    public RealmResults<E> findAll() {
        if (groups.size() != 1) {
            throw new IllegalStateException("Missing endGroup() in the query.");
        }
        return new RealmResults<>(store, className, type, anyOf(groups.peek()), new ArrayList<>(steps));
    }

    public E findFirst() {
        List<E> rows = findAll().snapshot();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return findAll().snapshot().size();
    }

    /** The largest value (Long for integer fields, Double otherwise), or null when nothing matches. */
    public Number max(String fieldName) {
        return store.aggregate(findAll().snapshot(), className, fieldName, false);
    }
}
