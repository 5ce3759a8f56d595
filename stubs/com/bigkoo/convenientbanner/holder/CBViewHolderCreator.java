// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), which no registry serves for this API: makes a Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
