// Stand-in for SectionedRecyclerViewAdapter's StatelessSection: a Section (see Section).
package io.github.luizgrp.sectionedrecyclerviewadapter;

public abstract class StatelessSection extends Section {
    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
