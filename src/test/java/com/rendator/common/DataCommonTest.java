/*
 * Unit tests for the static cart lists in DataCommon. arrOrder and arrOrderReplace are shared
 * across tests, so both are cleared before each one. line() builds a ListOrderModel from a
 * product, quantity, unit and type. The tests pin down how lines are matched and replaced, how a
 * zero quantity removes a line, how type-4 gift lines are dropped, how re-ordered quantities are
 * merged, and how replacement picks are kept apart by replace_product_id.
 */
package com.rendator.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.rendator.model.ListOrderModel;

import org.junit.Before;
import org.junit.Test;

public class DataCommonTest {

    /**
     * The constructor takes only product id, quantity and a third value, fixed at 0 here, so unit
     * and type are set afterwards.
     */
    private static ListOrderModel line(int productId, int quantity, int unitId, int type) {
        ListOrderModel line = new ListOrderModel(productId, quantity, 0);
        line.setUnit_product_id(unitId);
        line.setType(type);
        return line;
    }

    @Before
    public void emptyCart() {
        DataCommon.arrOrder.clear();
        DataCommon.arrOrderReplace.clear();
    }

    @Test
    public void eachChangeSetsTheWholeLineAndZeroRemovesIt() {
        // addItemsToOrder returns the product id of the line it handled.
        assertEquals(7, DataCommon.addItemsToOrder(line(7, 1, 70, 0)));
        DataCommon.addItemsToOrder(line(8, 2, 80, 1));
        ListOrderModel raised = line(7, 3, 71, 0);
        // Product 7 arrives again with unit 71 and quantity 3. It takes the first slot in place:
        // the size stays 2 and the stored object is this new one, not a merged copy.
        assertEquals(7, DataCommon.addItemsToOrder(raised));

        assertEquals(2, DataCommon.arrOrder.size());
        assertSame(raised, DataCommon.arrOrder.get(0));

        // Quantity 0 removes product 7's line. The same call for product 9, which is not in the
        // cart, leaves the size at 1.
        DataCommon.addItemsToOrder(line(7, 0, 71, 0));
        assertEquals(1, DataCommon.arrOrder.size());
        assertEquals(8, DataCommon.arrOrder.get(0).getProduct_id());
        DataCommon.addItemsToOrder(line(9, 0, 90, 0));
        assertEquals(1, DataCommon.arrOrder.size());
    }

    @Test
    public void giftLinesStandApartAndGoWithTheCoupon() {
        DataCommon.addItemsToOrder(line(5, 2, 50, 0));
        // Same product 5 and unit 50 as the line above but type 4, and it is kept as a separate
        // line, so type is part of the match.
        DataCommon.addItemsToOrder(line(5, 1, 50, 4));
        DataCommon.addItemsToOrder(line(6, 1, 60, 4));
        assertEquals(3, DataCommon.arrOrder.size());

        // Every type-4 line goes, while the type-0 line keeps its quantity of 2.
        DataCommon.removeItemGiftDiscount();

        assertEquals(1, DataCommon.arrOrder.size());
        assertEquals(0, DataCommon.arrOrder.get(0).getType());
        assertEquals(2, DataCommon.arrOrder.get(0).getQuantity());
    }

    @Test
    public void reOrderAddsToTheSameUnitAndReplacesAnother() {
        DataCommon.addItemsToOrder(line(1, 2, 10, 0));
        DataCommon.addItemsToOrder(line(2, 1, 20, 0));

        // Same product and unit 10, so the quantities add: 2 + 3 = 5. Product 2 with the other
        // unit 21 replaces its line with the new object, and the new product 3 is appended at the
        // end.
        DataCommon.addItemsFromReOrder(line(1, 3, 10, 0));
        ListOrderModel otherUnit = line(2, 4, 21, 0);
        DataCommon.addItemsFromReOrder(otherUnit);
        DataCommon.addItemsFromReOrder(line(3, 1, 30, 1));

        assertEquals(3, DataCommon.arrOrder.size());
        assertEquals(5, DataCommon.arrOrder.get(0).getQuantity());
        assertSame(otherUnit, DataCommon.arrOrder.get(1));
        assertEquals(3, DataCommon.arrOrder.get(2).getProduct_id());
    }

    @Test
    public void replacementPicksAreKeptForEachMissingProduct() {
        ListOrderModel forFirst = line(4, 1, 40, 0);
        forFirst.replace_product_id = 100;
        ListOrderModel forSecond = line(4, 2, 40, 0);
        forSecond.replace_product_id = 200;
        // Both lines for product 4 are kept because they differ in replace_product_id.
        DataCommon.addItemsToOrderReplace(forFirst);
        DataCommon.addItemsToOrderReplace(forSecond);
        assertEquals(2, DataCommon.arrOrderReplace.size());

        ListOrderModel dropped = line(4, 0, 40, 0);
        dropped.replace_product_id = 100;
        // A zero quantity removes only the pick whose replace_product_id matches, 100. arrOrder is
        // never touched by these calls.
        DataCommon.addItemsToOrderReplace(dropped);

        assertEquals(1, DataCommon.arrOrderReplace.size());
        assertSame(forSecond, DataCommon.arrOrderReplace.get(0));
        assertEquals(0, DataCommon.arrOrder.size());
    }
}
