/*
 * Maps the integer request type of each request to the RequestService.Operation that performs it,
 * and caps how many requests the service runs at once. getOperationForType keeps no state and
 * builds a new operation object on every call, so requests never share an operation instance
 * through it. Several request types map to the same operation class. Types not listed in the
 * switch get null. MyRequestManager names this class as the service that executes its requests, so
 * the integers callers put in their requests must match these case labels.
 */
package com.jalnovia.business.request.service;

import com.jalnovia.business.operation.AddressListOperation;
import com.jalnovia.business.operation.AreacodeListOperation;
import com.jalnovia.business.operation.BaseJsonPostOperation;
import com.jalnovia.business.operation.BaseMutiPostOperation;
import com.jalnovia.business.operation.BoutiqueOperation;
import com.jalnovia.business.operation.BusinessInfoOperation;
import com.jalnovia.business.operation.CollectionForGroup;
import com.jalnovia.business.operation.CollectionOperation;
import com.jalnovia.business.operation.CommonProblemOperation;
import com.jalnovia.business.operation.ComplaintDetailsOperation;
import com.jalnovia.business.operation.ComplaintListOperation;
import com.jalnovia.business.operation.ComplaintsOperation;
import com.jalnovia.business.operation.ComplaintsTypeOperation;
import com.jalnovia.business.operation.ConsultingGetOperation;
import com.jalnovia.business.operation.ConsultingSubmitOperation;
import com.jalnovia.business.operation.ConvenienceCommentOperation;
import com.jalnovia.business.operation.ConvenienceCorrectOperation;
import com.jalnovia.business.operation.ConvenienceGetPicsOperation;
import com.jalnovia.business.operation.ConvenienceHomeOperation;
import com.jalnovia.business.operation.ConvenienceMyBusinessOperation;
import com.jalnovia.business.operation.CouponActivecouponOperation;
import com.jalnovia.business.operation.CouponListOperation;
import com.jalnovia.business.operation.CouponNumberOperation;
import com.jalnovia.business.operation.CouponsForGroup;
import com.jalnovia.business.operation.FeedbackOperation;
import com.jalnovia.business.operation.FileUpLoadOperation;
import com.jalnovia.business.operation.FileUpLoadSinglePicOperation;
import com.jalnovia.business.operation.GetUserScoreOperation;
import com.jalnovia.business.operation.GoodsClassifySubDataOperation;
import com.jalnovia.business.operation.GoodsCollectListOperation;
import com.jalnovia.business.operation.GoodsCollectionOperation;
import com.jalnovia.business.operation.GoodsSubDataOperation;
import com.jalnovia.business.operation.GroudCollectionDetailOperation;
import com.jalnovia.business.operation.GroudDetailOperation;
import com.jalnovia.business.operation.GroudOperation;
import com.jalnovia.business.operation.GroupBuyingSortOperation;
import com.jalnovia.business.operation.HomeOperation;
import com.jalnovia.business.operation.HomePollingFigureOperation;
import com.jalnovia.business.operation.IdentifyOperation;
import com.jalnovia.business.operation.IdentityApplyOperation;
import com.jalnovia.business.operation.InvoiceOperation;
import com.jalnovia.business.operation.LaunchRepairOperation;
import com.jalnovia.business.operation.LifeOperation;
import com.jalnovia.business.operation.LinLiDetailInfoOperation;
import com.jalnovia.business.operation.LinliquanListOperation;
import com.jalnovia.business.operation.LinlqDetailLIstOperation;
import com.jalnovia.business.operation.LoginOperation;
import com.jalnovia.business.operation.MessageListOperation;
import com.jalnovia.business.operation.MeterReadCommitOperation;
import com.jalnovia.business.operation.MeterReadDetailOperation;
import com.jalnovia.business.operation.MeterReadTaskItemOperation;
import com.jalnovia.business.operation.MeterReadTaskOperation;
import com.jalnovia.business.operation.MeterReadUnitOperation;
import com.jalnovia.business.operation.MyGoodsOrderDelOperation;
import com.jalnovia.business.operation.MyGoodsOrderDetailOperation;
import com.jalnovia.business.operation.MyGoodsOrderListOperation;
import com.jalnovia.business.operation.NeighborGetListOperation;
import com.jalnovia.business.operation.NewOrderAddrOperation;
import com.jalnovia.business.operation.ObtainCellDynamic;
import com.jalnovia.business.operation.OrderDetailOperation;
import com.jalnovia.business.operation.OrderListOperation;
import com.jalnovia.business.operation.OrderUpdateOperation;
import com.jalnovia.business.operation.PatrolDetailOperation;
import com.jalnovia.business.operation.PatrolListOperation;
import com.jalnovia.business.operation.PreferentialCollectionDetailOperation;
import com.jalnovia.business.operation.PreferentialDetailOperation;
import com.jalnovia.business.operation.PreferentialOperation;
import com.jalnovia.business.operation.PropertyFeeOperation;
import com.jalnovia.business.operation.PropertyManagerPictureOperation;
import com.jalnovia.business.operation.QueryBillOperation;
import com.jalnovia.business.operation.QueryCommunitiesByCoordinateOperation;
import com.jalnovia.business.operation.QueryCommunitiesByNameOperation;
import com.jalnovia.business.operation.QueryCitiesOperation;
import com.jalnovia.business.operation.QueryFeeOperation;
import com.jalnovia.business.operation.RecordCallInfoOperation;
import com.jalnovia.business.operation.RegisterOperation;
import com.jalnovia.business.operation.RegisterPassOperation;
import com.jalnovia.business.operation.RepairTypeOperation;
import com.jalnovia.business.operation.ReplyOperation;
import com.jalnovia.business.operation.RolesOperation;
import com.jalnovia.business.operation.RoomOperation;
import com.jalnovia.business.operation.SaveMoneyOperation;
import com.jalnovia.business.operation.SaveMoneySortOperation;
import com.jalnovia.business.operation.SearchBusinessListOperation;
import com.jalnovia.business.operation.SecondMarketFilterOperation;
import com.jalnovia.business.operation.SecurityListOperation;
import com.jalnovia.business.operation.ShopInfoOperation;
import com.jalnovia.business.operation.ShoppingCheckOperation;
import com.jalnovia.business.operation.ShoppingDetailOperation;
import com.jalnovia.business.operation.ShoppingListCountOperation;
import com.jalnovia.business.operation.ShoppingOrderOperation;
import com.jalnovia.business.operation.ShoppingOtoPayOrdersOperation;
import com.jalnovia.business.operation.ShoppingUpdateDetailOperation;
import com.jalnovia.business.operation.ShowPersonInfoOperation;
import com.jalnovia.business.operation.StartAppOperation;
import com.jalnovia.business.operation.SubmitSiteInspectionOperation;
import com.jalnovia.business.operation.UpdateVersionOperation;
import com.jalnovia.business.operation.UserInfoModifyOperation;
import com.jalnovia.business.operation.goodsdetailOperation;
import com.jalnovia.business.operation.obtainApproveInfoOperation;
import com.jalnovia.business.operation.obtainStrategyOperation;
import com.jalnovia.business.operation.orderpay_feeOperation;
import com.jalnovia.business.operation.payPalFeeOperation;
import com.jalnovia.business.operation.validatorPayTypeOperation;
import com.foxykeep.datadroid.service.RequestService;

public final class MyRequestService extends RequestService {
    
    /**
     * Request types resolve through one switch. Because a new object is built on each call, an
     * operation that keeps request values in instance fields, as validatorPayTypeOperation does,
     * does not carry them over to another call made through this method.
     */
    @Override
    public Operation getOperationForType(int requestType) {
        // Case labels are neither contiguous nor fully sorted. Java requires each label to be
        // unique, so the order of the cases does not affect which operation is chosen.
        switch (requestType) {
            // Types 0 through 18 each map to a distinct operation class.
            case 0:
                return new HomeOperation();
            case 1:
                return new LoginOperation();
            case 2:
                return new RegisterOperation();
            case 3:
                return new QueryCommunitiesByNameOperation();
            case 4:
                return new OrderListOperation();
            case 5:
                return new LaunchRepairOperation();
            case 6:
                return new FileUpLoadOperation();
            case 7:
                return new SubmitSiteInspectionOperation();
            case 8:
                return new OrderDetailOperation();
            case 9:
                return new PatrolListOperation();
            case 10:
                return new PatrolDetailOperation();
            case 11:
                return new MessageListOperation();
            case 12:
                return new UpdateVersionOperation();
            case 13:
                return new OrderUpdateOperation();
            case 14:
                return new SecurityListOperation();
            case 15:
                return new RoomOperation();
            case 16:
                return new IdentifyOperation();
            case 17:
                return new RolesOperation();
            case 18:
                return new UserInfoModifyOperation();
            // Types 19, 20 and 21 have no case and fall to the default.
            case 22:
                return new ShowPersonInfoOperation();
            case 23:
                return new QueryCommunitiesByCoordinateOperation();
            case 24:
                return new HomePollingFigureOperation();
            case 25:
                return new FeedbackOperation();
            case 26:
                return new GetUserScoreOperation();
            // Isolated types 61, 115, 116 and 625 each have a single dedicated operation.
            case 61:
                return new FileUpLoadSinglePicOperation();
            case 115:
                return new QueryFeeOperation();
            case 116:
                return new QueryBillOperation();
            case 625:
                return new ComplaintDetailsOperation();
            // The 1001 to 1014 block mixes dedicated operations with the shared generic post
            // operations below.
            case 1001:
                return new ConvenienceHomeOperation();
            // BaseMutiPostOperation also serves types 1009, 1012 and 1022. The switch alone cannot
            // tell these four apart, so a change to that class affects all of them.
            case 1002:
                return new BaseMutiPostOperation();
            // SearchBusinessListOperation is returned for both 1003 and 1041.
            case 1003:
                return new SearchBusinessListOperation();
            case 1004:
                return new BusinessInfoOperation();
            case 1005:
                return new ConvenienceCommentOperation();
            case 1006:
                return new ReplyOperation();
            case 1007:
                return new CollectionOperation();
            case 1008:
                return new RecordCallInfoOperation();
            case 1009:
                return new BaseMutiPostOperation();
            case 1010:
                return new ConvenienceGetPicsOperation();
            case 1011:
                return new ConvenienceCorrectOperation();
            // 1013 comes before 1012 in the source. This has no effect on dispatch, since each
            // label matches only its own value.
            case 1013:
                return new ConvenienceMyBusinessOperation();
            case 1012:
                return new BaseMutiPostOperation();
            // BaseJsonPostOperation serves both 1014 and 1025, so the same sharing caution applies
            // as for the multi-post types.
            case 1014:
                return new BaseJsonPostOperation();
            // Types 1021 to 1025 use dedicated classes except 1022 and 1025, which map to the
            // shared generic post operations.
            case 1021:
                return new LinliquanListOperation();
            case 1022:
                return new BaseMutiPostOperation();
            case 1023:
                return new LinLiDetailInfoOperation();
            case 1024:
				return new SecondMarketFilterOperation();
            case 1025:
                return new BaseJsonPostOperation();
            case 1041:
                return new SearchBusinessListOperation();
            case 1042:
                return new LinlqDetailLIstOperation();
            // 1051, 1052 and 1061 map to classes without the Operation suffix. They are still
            // returned as Operation, so each must implement RequestService.Operation.
            case 1051:
				return new CollectionForGroup();
			case 1052:
				return new CouponsForGroup();
			case 1061:
				return new NeighborGetListOperation();
			// Types 2001 to 2030 form a contiguous run, each mapped to a different class.
			case 2001:
				return new GroudOperation();
			case 2002:
				return new GroudDetailOperation();
			case 2003:
				return new GroudCollectionDetailOperation();
			case 2004:
				return new PreferentialOperation();
			case 2005:
				return new PreferentialDetailOperation();
			case 2006:
				return new PreferentialCollectionDetailOperation();
			case 2007:
				return new BoutiqueOperation();
			case 2008:
				return new ShoppingDetailOperation();
			case 2009:
				return new ShoppingUpdateDetailOperation();
			case 2010:
				return new ShoppingCheckOperation();
			case 2011:
				return new ShoppingOrderOperation();
			case 2012:
				return new ComplaintsOperation();
			case 2013:
				return new RegisterPassOperation();
			case 2014:
				return new StartAppOperation();
			case 2015:
				return new InvoiceOperation();
			case 2016:
				return new IdentityApplyOperation();
			case 2017:
				return new obtainApproveInfoOperation();
			case 2018:
				return new ConsultingGetOperation();
			case 2019:
				return new ConsultingSubmitOperation();
			case 2020:
				return new CommonProblemOperation();
			case 2021:
				return new ComplaintsTypeOperation();
			case 2022:
				return new SaveMoneyOperation();
			case 2023:
				return new ShopInfoOperation();
			case 2024:
				return new GroupBuyingSortOperation();
			case 2025:
				return new SaveMoneySortOperation();
			case 2026:
				return new GoodsCollectionOperation();
			case 2027:
				return new GoodsCollectListOperation();
			case 2028:
				return new RepairTypeOperation();
			case 2029:
				return new QueryCitiesOperation();
			case 2030:
				return new obtainStrategyOperation();
			// Types 2050 to 2054 form a second contiguous run, with 2031 to 2049 left unmapped.
			case 2050:
				return new MeterReadTaskOperation();
			case 2051:
				return new MeterReadTaskItemOperation();
			case 2052:
				return new MeterReadUnitOperation();
			case 2053:
				return new MeterReadDetailOperation();
			case 2054:
				return new MeterReadCommitOperation();
			// Types 3001 to 3008 are contiguous, each with its own operation.
			case 3001:
				return new NewOrderAddrOperation();
			case 3002:
				return new AddressListOperation();
			case 3003:
				return new AreacodeListOperation();
			case 3004:
				return new MyGoodsOrderListOperation();
			case 3005:
				return new MyGoodsOrderDetailOperation();
			case 3006:
				return new MyGoodsOrderDelOperation();
			case 3007:
				return new LifeOperation();
			case 3008:
				return new ComplaintListOperation();
			// 5001 and 5011 are the only types in the 5000 range.
			case 5001:
				return new payPalFeeOperation();
			// validatorPayTypeOperation reports the server's verdict under the bundle keys
			// response_validatorpaytype, resultCode, resultInfo and orderid.
			case 5011:
				return new validatorPayTypeOperation();
			// 10007 stands alone between the 5000 range and the 65000 range.
			case 10007:
				return new goodsdetailOperation();
			// Types 65317 to 65321 and 65328 to 65333 are mapped, and 65322 to 65327 fall to the
			// default.
			case 65317:
				return new GoodsSubDataOperation();
			case 65318:
				return new GoodsClassifySubDataOperation();
			case 65319:
				return new ShoppingListCountOperation();
			case 65320:
				return new ShoppingOtoPayOrdersOperation();
			case 65321:
				return new PropertyFeeOperation();
			case 65328:
				return new orderpay_feeOperation();
			case 65329:
				return new ObtainCellDynamic();
			case 65330:
				return new PropertyManagerPictureOperation();
			case 65331:
				return new CouponNumberOperation();
			case 65332:
				return new CouponListOperation();
			case 65333:
				return new CouponActivecouponOperation();
            // Every type without a case, including the gaps noted above, yields null here instead
            // of an operation.
            default:
                return null;
        }
    }
    
    /**
     * The service may run up to three requests at once. Operations that touch shared static data,
     * such as the cart list read by validatorPayTypeOperation, can therefore run alongside other
     * requests.
     */
    @Override
    protected int getMaximumNumberOfThreads() {
        return 3;
    }
    
}
