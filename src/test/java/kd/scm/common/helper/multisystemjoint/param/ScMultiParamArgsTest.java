/*
 * Checks that an ISC argument object keeps its fields and delegate through a Jackson round trip
 * typed as the base class, and that a plugin argument object's toString shows its config map as
 * JSON.
 */
package kd.scm.common.helper.multisystemjoint.param;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.scm.common.helper.multisystemjoint.constant.MServiceParamType;

class ScMultiParamArgsTest {

    @Test
    void iscParamArgsJsonKeepsClassValuesAndStdDelegate() throws Exception {
        ScMultiCosmicIscParamArgs args = new ScMultiCosmicIscParamArgs();
        args.setServiceType("isc");
        args.setIscLinkNumber("LINK01");
        args.putCustomMap("org", Collections.singletonMap("number", "1001"));
        args.setParamEntry(Collections.singletonList(Collections.singletonMap("key", "value")));
        ObjectMapper mapper = new ObjectMapper();

        // Jackson writes and reads this object as the base type, so the cast below only passes if
        // Jackson picks the subclass from the JSON itself.
        ScMultiParamArgs read = mapper.readValue(mapper.writerFor(ScMultiParamArgs.class).writeValueAsString(args),
                ScMultiParamArgs.class);

        ScMultiCosmicIscParamArgs readIsc = (ScMultiCosmicIscParamArgs) read;
        assertEquals("isc", readIsc.getServiceType());
        assertEquals("LINK01", readIsc.getIscLinkNumber());
        assertEquals(Collections.singletonMap("number", "1001"), readIsc.getCustomMap().get("org"));
        assertEquals(Collections.singletonList(Collections.singletonMap("key", "value")), readIsc.getParamEntry());
        // The test sets no delegate values, so these three checks show that the read object
        // supplies them itself.
        assertEquals("isc", readIsc.getStdDelegate().getCloudId());
        assertEquals("iscb", readIsc.getStdDelegate().getAppId());
        assertEquals(MServiceParamType.PARAMLIST, readIsc.getStdDelegate().getParamType());
    }

    @Test
    void pluginParamArgsToStringShowsConfigMapAsJson() {
        ScMultiPluginParamArgs args = new ScMultiPluginParamArgs();
        args.putCustomConfigMap("plugin", "kd.scm.Plugin");

        // The expected text is JSON, with quoted keys and a colon, not the plugin=kd.scm.Plugin
        // form of Map.toString. The full string is the failure message.
        assertTrue(args.toString().contains("customConfigMap={\"plugin\":\"kd.scm.Plugin\"}"), args.toString());
    }
}
