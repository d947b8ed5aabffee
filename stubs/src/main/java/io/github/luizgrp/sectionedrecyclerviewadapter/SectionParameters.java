// Stand-in for SectionedRecyclerViewAdapter's SectionParameters: the layouts of a section's item,
// header and footer rows (header and footer are optional).
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Keeps only the item, header and footer layouts; an unset header or footer stays null, and
 * Section.rowCount then counts no row for it.
 */
public final class SectionParameters {
    final int itemResourceId;
    final Integer headerResourceId;
    final Integer footerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
        footerResourceId = builder.footerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;

        private Builder() {}

        public Builder itemResourceId(int id) {
            itemResourceId = id;
            return this;
        }

        public Builder headerResourceId(int id) {
            headerResourceId = id;
            return this;
        }

        public Builder footerResourceId(int id) {
            footerResourceId = id;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
