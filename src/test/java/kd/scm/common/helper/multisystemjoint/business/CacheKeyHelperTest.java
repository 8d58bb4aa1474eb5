/*
 * Expects makeCacheKey to lowercase both module and name under scm, with pbd as the module when
 * only a name is given.
 */
package kd.scm.common.helper.multisystemjoint.business;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CacheKeyHelperTest {

    @Test
    void makeCacheKeyLowercasesUnderModulePrefix() {
        assertEquals("scm.pbd.pricelist", CacheKeyHelper.makeCacheKey("PriceList"));
        assertEquals("scm.scmbd.pricelist", CacheKeyHelper.makeCacheKey("SCMBD", "PriceList"));
    }
}
