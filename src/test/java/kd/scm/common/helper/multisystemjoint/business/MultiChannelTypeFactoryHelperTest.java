/*
 * Tests the mappings between channel-type records, joint system types, integration connect types
 * and handler class names. Before each test the store holds four channel types with ids 1 to 4 for
 * eas, xkcloud, ierp and self, each numbered CT plus its type and carrying factory. plus its type
 * as channelfactoryclass.
 */
package kd.scm.common.helper.multisystemjoint.business;

import static kd.scm.common.Records.record;
import static kd.scm.common.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.MemoryStore;
import kd.scm.common.helper.multisystemjoint.jointchannel.ScMultiCosmicChannelHandleService;
import kd.scm.common.helper.multisystemjoint.jointchannel.ScMultiEASChannelHandleService;
import kd.scm.common.helper.multisystemjoint.jointchannel.ScMultiRemoteCosmicChannelHandleService;
import kd.scm.common.helper.multisystemjoint.jointchannel.ScMultiXkChannelHandleService;
import kd.scm.common.helper.scdatahandle.channel.CosmicChannelService;
import kd.scm.common.helper.scdatahandle.channel.EASChannelService;
import kd.scm.common.helper.scdatahandle.channel.XKChannelService;

class MultiChannelTypeFactoryHelperTest {

    private static final String[] JOINT_SYSTEM_TYPES = {"eas", "xkcloud", "ierp", "self"};

    @BeforeEach
    void saveChannelTypes() {
        MemoryStore.clear();
        for (int i = 0; i < JOINT_SYSTEM_TYPES.length; i++) {
            // The cast comes before the add, so ids run 1 to 4 in array order and the id
            // assertions below name each type by its position.
            DynamicObject channelType = record("pbd_datachanneltype", (long) i + 1);
            channelType.set("number", "CT" + JOINT_SYSTEM_TYPES[i]);
            channelType.set("jointsystemtype", JOINT_SYSTEM_TYPES[i]);
            channelType.set("channelfactoryclass", "factory." + JOINT_SYSTEM_TYPES[i]);
            save(channelType);
        }
    }

    @Test
    void stdJointSystemTypeByConnectType() {
        // Connect-type names resolve to the stored channel type: k3cloud and k3cloud_sdk both land
        // on xkcloud, id 2, and an unknown name such as sap gives null.
        assertEquals(1L, MultiChannelTypeFactoryHelper.getStdJointSystemType("eas").get("id"));
        assertEquals(2L, MultiChannelTypeFactoryHelper.getStdJointSystemType("k3cloud").get("id"));
        assertEquals(2L, MultiChannelTypeFactoryHelper.getStdJointSystemType("k3cloud_sdk").get("id"));
        assertEquals(3L, MultiChannelTypeFactoryHelper.getStdJointSystemType("ierp").get("id"));
        assertEquals(4L, MultiChannelTypeFactoryHelper.getStdJointSystemType("self").get("id"));
        assertNull(MultiChannelTypeFactoryHelper.getStdJointSystemType("sap"));
    }

    @Test
    void iscConnectTypeByChannelType() {
        // The reverse direction: of these four types only xkcloud is renamed, to k3cloud, and the
        // others pass through unchanged.
        assertEquals("eas", MultiChannelTypeFactoryHelper.getIscConnectType("eas"));
        assertEquals("k3cloud", MultiChannelTypeFactoryHelper.getIscConnectType("xkcloud"));
        assertEquals("ierp", MultiChannelTypeFactoryHelper.getIscConnectType("ierp"));
        assertEquals("self", MultiChannelTypeFactoryHelper.getIscConnectType("self"));
    }

    @Test
    void channelTypeFactoryClassFromChannelTypeRecord() {
        // Looked up by the record's number, CTxkcloud, the stored channelfactoryclass comes back
        // as written.
        assertEquals("factory.xkcloud", MultiChannelTypeFactoryHelper.getChannelTypeFactoryClass("CTxkcloud"));
    }

    @Test
    void factoryAndChannelClassByJointSystemType() {
        // Each of the four known types maps to a handle service class name; sap has none.
        assertEquals(ScMultiEASChannelHandleService.class.getName(),
                MultiChannelTypeFactoryHelper.getStdJointSystemTypeFactoryClass("eas"));
        assertEquals(ScMultiXkChannelHandleService.class.getName(),
                MultiChannelTypeFactoryHelper.getStdJointSystemTypeFactoryClass("xkcloud"));
        assertEquals(ScMultiCosmicChannelHandleService.class.getName(),
                MultiChannelTypeFactoryHelper.getStdJointSystemTypeFactoryClass("self"));
        assertEquals(ScMultiRemoteCosmicChannelHandleService.class.getName(),
                MultiChannelTypeFactoryHelper.getStdJointSystemTypeFactoryClass("ierp"));
        assertNull(MultiChannelTypeFactoryHelper.getStdJointSystemTypeFactoryClass("sap"));

        // The channel service map has no entry for ierp, which does have a handle service above,
        // so the two maps must not be assumed to share keys.
        assertEquals(EASChannelService.class.getName(),
                MultiChannelTypeFactoryHelper.getStdJointSystemTypeChannelClass("eas"));
        assertEquals(XKChannelService.class.getName(),
                MultiChannelTypeFactoryHelper.getStdJointSystemTypeChannelClass("xkcloud"));
        assertEquals(CosmicChannelService.class.getName(),
                MultiChannelTypeFactoryHelper.getStdJointSystemTypeChannelClass("self"));
        assertNull(MultiChannelTypeFactoryHelper.getStdJointSystemTypeChannelClass("ierp"));
        assertNull(MultiChannelTypeFactoryHelper.getStdJointSystemTypeChannelClass("sap"));
    }
}
