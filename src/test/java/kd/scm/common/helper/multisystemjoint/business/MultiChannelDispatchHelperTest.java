/*
 * Tests how the dispatch helper picks a joint channel for bills. Each test starts from an empty
 * store holding channel types 1 (eas) and 2 (self), non-default eas channels 100 and 300 and
 * default self channel 200, then adds bills whose single materialentry row names a channel id.
 * Lookup by bill ids is checked with both an array and a set of ids.
 */
package kd.scm.common.helper.multisystemjoint.business;

import static kd.scm.common.Records.addRow;
import static kd.scm.common.Records.record;
import static kd.scm.common.Records.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.servicehelper.MemoryStore;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

class MultiChannelDispatchHelperTest {

    private static final String BILL = "pm_purorderbill";
    private static final String QUERY = "id, materialentry.jointdatachannelid as jointdatachannelid";

    @BeforeEach
    void saveChannels() {
        MemoryStore.clear();
        DynamicObject easType = record("pbd_datachanneltype", 1L);
        easType.set("jointsystemtype", "eas");
        DynamicObject selfType = record("pbd_datachanneltype", 2L);
        selfType.set("jointsystemtype", "self");
        save(easType, selfType, channel(100L, easType, false), channel(300L, easType, false),
                channel(200L, selfType, true));
    }

    @Test
    void checkMultiJointSystemFindsAnyEntityWithChannelBill() {
        // The receipt bill points at channel 999, which has no record, so the second list, holding
        // only it and an entity without bills, is expected to be false.
        save(bill("pm_receiptbill", 1L, "999"), bill(BILL, 2L, "100"));

        assertTrue(MultiChannelDispatchHelper.checkMultiJointSystem(Arrays.asList(BILL, "pm_receiptbill")));
        assertFalse(MultiChannelDispatchHelper.checkMultiJointSystem(Arrays.asList("pm_receiptbill", "pm_other")));
    }

    @Test
    void billJointChannelCacheGivesTheOneChannelOfTheBills() {
        // Bill 12 has a blank channel id, which is skipped: the other two bills still resolve to
        // channel 100.
        save(bill(BILL, 10L, "100"), bill(BILL, 11L, "100"), bill(BILL, 12L, ""));

        assertChannelInBothForms(100L, 10L, 11L, 12L);
    }

    @Test
    void billJointChannelCacheWithoutChannelGivesDefault() {
        // Both the blank and the null channel id count as no channel, so the default channel 200
        // comes back.
        save(bill(BILL, 12L, ""), bill(BILL, 13L, null));

        assertChannelInBothForms(200L, 12L, 13L);
    }

    @Test
    void billJointChannelCacheRejectsTwoChannels() {
        // Channels 100 and 300 share type eas, yet two distinct ids still throw.
        save(bill(BILL, 10L, "100"), bill(BILL, 14L, "300"));

        assertThrows(KDException.class,
                () -> MultiChannelDispatchHelper.getBillJointChannelCache(BILL, new Object[]{10L, 14L}, QUERY));
        assertThrows(KDException.class, () -> MultiChannelDispatchHelper.getBillJointChannelCache(BILL,
                new HashSet<>(Arrays.asList(10L, 14L)), QUERY));
    }

    @Test
    void singleJointChannelReadsFirstRowOfEachBill() {
        DynamicObject secondBill = bill(BILL, 11L, "100");
        // A second row naming channel 300 is ignored because only each bill's first row is read;
        // otherwise 100 and 300 would conflict.
        addRow(secondBill, "materialentry").set("jointdatachannelid", "300");
        DynamicObject[] bills = {bill(BILL, 10L, "100"), secondBill};

        assertEquals(100L, MultiChannelDispatchHelper.getBillSingleJointChannelCache(bills).get("id"));
        assertEquals("eas", MultiChannelDispatchHelper.getJointSystemType(bills));
    }

    @Test
    void singleJointChannelRejectsBillWithAndBillWithoutChannel() {
        // Unlike the id-based lookup, which skips blank ids, mixing a bill with a channel and one
        // without throws here.
        DynamicObject[] bills = {bill(BILL, 10L, "100"), bill(BILL, 13L, null)};

        assertThrows(KDException.class, () -> MultiChannelDispatchHelper.getBillSingleJointChannelCache(bills));
    }

    @Test
    void singleJointChannelWithoutChannelFieldGivesDefault() {
        // An entity with no jointdatachannelid field, read through an explicit entry key, falls
        // back to the default channel 200.
        DynamicObject bill = record("pm_nochannelbill", 20L);
        addRow(bill, "billentry").set("qty", 5);

        DynamicObject[] bills = {bill};
        assertEquals(200L, MultiChannelDispatchHelper.getBillSingleJointChannelCache(bills, "billentry").get("id"));
    }

    @Test
    void hasDefaultJointChannelComparesPurchaseParameter() {
        DynamicObject[] bills = {bill(BILL, 10L, "100")};

        // The bill names channel 100 of type eas while the default channel 200 is self, so the
        // true-then-false results show the comparison uses the bill's channel, not the default.
        SystemParamServiceHelper.saveAppParameter("pm", "systemjointtype", "eas");
        assertTrue(MultiChannelDispatchHelper.hasDefaultJointChannel(bills, "systemjointtype"));
        SystemParamServiceHelper.saveAppParameter("pm", "systemjointtype", "self");
        assertFalse(MultiChannelDispatchHelper.hasDefaultJointChannel(bills, "systemjointtype"));
    }

    /**
     * Long varargs serve directly as the Object[] form and are copied into a HashSet for the set
     * form.
     */
    private static void assertChannelInBothForms(long channelId, Long... billIds) {
        assertEquals(channelId, MultiChannelDispatchHelper.getBillJointChannelCache(BILL, billIds, QUERY).get("id"));
        assertEquals(channelId, MultiChannelDispatchHelper.getBillJointChannelCache(BILL,
                new HashSet<>(Arrays.asList(billIds)), QUERY).get("id"));
    }

    private static DynamicObject channel(long id, DynamicObject channelType, boolean isDefault) {
        DynamicObject channel = record("pbd_scdatachannel", id);
        channel.set("jointchanneltype", channelType);
        channel.set("isdefault", isDefault);
        return channel;
    }

    private static DynamicObject bill(String entityName, long id, String jointDataChannelId) {
        DynamicObject bill = record(entityName, id);
        addRow(bill, "materialentry").set("jointdatachannelid", jointDataChannelId);
        return bill;
    }
}
