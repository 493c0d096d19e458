/*
 * Serves the configuration endpoints for interval speed checking: account permissions, interval
 * groups and the intervals within them. Each handler follows the same path. It builds a Response
 * preset to code 0 with a success message and asserts the required request fields. It then looks
 * up ConfigurationService by name and delegates to it. If a ServiceException occurs, it overwrites
 * the response with code -1 and the exception message and logs the error. The static logger is the
 * only shared state, and only ServiceException is caught, so any other exception leaves the
 * handler.
 */
package com.belterex.Interval.controller;

import com.jsits.commons.util.ServiceAssert;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.po.DimIntervalGroup;
import com.belterex.Interval.service.ConfigurationService;
import com.belterex.Interval.vo.ConfigurationReq;
import com.belterex.Interval.vo.DimIntervalVo;
import com.belterex.Interval.vo.DimPowerVo;
import com.belterex.boulevard.service.exporter.WebExporter;
import com.belterex.boulevard.webservice.bean.Response;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 配置相关
 */
public class ConfigurationController {

    /**
     * Class-wide logger, used only in the catch blocks to record the failing handler's name with
     * the stack trace.
     */
    private static Logger logger = Logger.getLogger(ConfigurationController.class);

    /************************************** Start 区间测速权限开始 Start **************************************************/

    /**
     * @Title : insterAccountPowerMore
     * @Description :
     *  ---批量插入角色权限。
     *  req、powerType：区间测速权限分类
     * @Param [req]
     * @Return Response<java.lang.String>
     **/
    @WebExporter(value = "/Service/Interval/insterAccountPowerMore.json")
    public Response<String> insterAccountPowerMore(ConfigurationReq req) {
        // The response starts out as a success, and only the catch block changes it. A normal
        // return from the service call therefore reports success with this message.
        Response<String> rsps = new Response<String>(0, "insterAccountPowerMore success");
        try {
            // Both assertions run before the service lookup, so a request missing the power type
            // or the account list never reaches the service, and the Chinese text becomes the
            // error message returned.
            ServiceAssert.isNotNull(req.getPowerType(), -1, "权限码不能为空");
            ServiceAssert.notBlank(req.getAccountIdList(), -1, "权限人员不能为空");
            // The service is resolved by name on every request rather than kept in a field, so
            // this lookup key must match the name the service is registered under.
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            // The handler passes only the power type and the account list, not the whole request,
            // so other fields of ConfigurationReq are ignored here.
            configurationService.insterAccountPowerMore(req.getPowerType(),req.getAccountIdList());
        } catch (ServiceException e) {
            // Replaces the preset success message with the exception text; the code is changed
            // separately on the next line, so both steps are needed for the caller to see a
            // failure.
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.insterAccountPowerMore error!", e);
        }
        return rsps;
    }

    /**
     * @Title : selectAccountPower
     * @Description :
     *  ---查询所有人员权限
     * @Return Response<java.util.List<com.belterex.Interval.vo.DimPowerVo>>
     **/
    @WebExporter(value = "/Service/Interval/selectAccountPower.json")
    public Response<List<DimPowerVo>> selectAccountPower() {
        Response<List<DimPowerVo>> rsps = new Response<List<DimPowerVo>>(0, "insterAccountPowerMore success");
        try {
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            // The query takes no filter, so the whole permission list is returned as the result
            // unchanged.
            List<DimPowerVo> dimPowerList = configurationService.selectAccountPower();
            rsps.setResult(dimPowerList);
        } catch (ServiceException e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.selectAccountPower error!", e);
        }
        return rsps;
    }
    /************************************** Start 区间测速权限结束 End **************************************************/


    /************************************** Start 区间组相关 Start **************************************************/
    /**
     * @Title : insterIntervalGroup
     * @Description :
     *  --- 插入一条区间测速组别
     *  dimIntervalGroup：区间测速组别
     * @Param [dimIntervalGroup]
     * @Return Response<java.lang.String>
     **/
    @WebExporter(value = "/Service/Interval/insterIntervalGroup.json")
    public Response<String> insterIntervalGroup(DimIntervalGroup dimIntervalGroup) {
        Response<String> rsps = new Response<String>(0, "insterIntervalGroup success");
        try {
            // Insert requires only the group name. The id is not checked here, whereas
            // updateIntervalGroup also requires intervalGroupId to identify the row to change.
            ServiceAssert.notBlank(dimIntervalGroup.getGroupName(), -1, "区间组名称不能为空");
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            configurationService.insterIntervalGroup(dimIntervalGroup);
        } catch (ServiceException e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.insterIntervalGroup error!", e);
        }
        return rsps;
    }

    /**
     * @Title : updateIntervalGroup
     * @Description :
     *  ---更新某个区间测速组别
     *  dimIntervalGroup：区间测速组别
     * @Param [dimIntervalGroup]
     * @Return Response<java.lang.String>
     **/
    @WebExporter(value = "/Service/Interval/updateIntervalGroup.json")
    public Response<String> updateIntervalGroup(DimIntervalGroup dimIntervalGroup) {
        Response<String> rsps = new Response<String>(0, "updateIntervalGroup success");
        try {
            // Update checks the id before the name, so a request missing both reports the id
            // message.
            ServiceAssert.isNotNull(dimIntervalGroup.getIntervalGroupId(), -1, "区间组编号不能为空");
            ServiceAssert.notBlank(dimIntervalGroup.getGroupName(), -1, "区间组名称不能为空");
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            configurationService.updateIntervalGroup(dimIntervalGroup);
        } catch (ServiceException e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.updateIntervalGroup error!", e);
        }
        return rsps;
    }

    /**
     * @Title : deleteIntervalGroup
     * @Description :
     *  ---删除某个区间测速组别；组别仍在使用时返回错误。
     *  req、intervalGroupId：区间测速组别编号
     * @Param [req]
     * @Return Response<java.lang.String>
     **/
    @WebExporter(value = "/Service/Interval/deleteIntervalGroup.json")
    public Response<String> deleteIntervalGroup(ConfigurationReq req) {
        Response<String> rsps = new Response<String>(0, "deleteIntervalGroup success");
        try {
            // Only the group id is validated, but the whole request is handed to the service,
            // which decides whether the group is still in use.
            ServiceAssert.isNotNull(req.getIntervalGroupId(), -1, "区间组编号不能为空");
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            // The service reports "in use" by returning a non-null Integer. Null means the delete
            // went through, and the preset code 0 is left untouched.
            Integer retCode = configurationService.deleteIntervalGroup(req);
            if(retCode != null){
                rsps.setRetCode(-1);
                // The returned number is prefixed to the fixed text; for example, a return of 3
                // gives code -1 with the message "3 该区间组正在被使用，无法删除".
                rsps.setRetMessage(retCode+" "+"该区间组正在被使用，无法删除");
            }
        } catch (ServiceException e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.deleteIntervalGroup error!", e);
        }
        return rsps;
    }

    /**
     * @Title : selectIntervalGroup
     * @Description :
     *  ---查询配置区间测速配置--组别管理
     * @Param [dimIntervalGroup]
     * @Return Response<java.util.List<com.belterex.Interval.po.DimIntervalGroup>>
     **/
    @WebExporter(value = "/Service/Interval/selectIntervalGroup.json")
    public Response<List<DimIntervalGroup>> selectIntervalGroup(DimIntervalGroup dimIntervalGroup) {
        Response<List<DimIntervalGroup>> rsps = new Response<List<DimIntervalGroup>>(0, "selectIntervalGroup success");
        try {
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            // The same DimIntervalGroup type serves as the filter and no field is asserted, so a
            // request with no fields set is passed to the service as it is.
            List<DimIntervalGroup> dimIntervalGroupList = configurationService.selectIntervalGroup(dimIntervalGroup);
            rsps.setResult(dimIntervalGroupList);
        } catch (ServiceException e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.selectIntervalGroup error!", e);
        }
        return rsps;
    }


    /**********************************Start 区间相关 Start******************************/
    /**
     * @Title : insterInterval
     * @Description -添加一条区间
     * @Param [dimInterval]
     * @Return Response<java.lang.String>
     **/
    @WebExporter(value = "/Service/Interval/insterInterval.json")
    public Response<String> insterInterval(DimIntervalVo dimInterval) {
        Response<String> rsps = new Response<String>(0, "insterInterval success");
        try {
            // Adding an interval requires its group id, length and upper speed limit. The interval
            // id itself is not checked here.
            ServiceAssert.isNotNull(dimInterval.getIntervalGroupId(), -1, "区间组编号不能为空");
            ServiceAssert.isNotNull(dimInterval.getLength(), -1, "距离长度不能为空");
            ServiceAssert.isNotNull(dimInterval.getUpperLimit(), -1, "最高限速不能为空");
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            configurationService.insterInterval(dimInterval);
        } catch (ServiceException e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.insterInterval error!", e);
        }
        return rsps;
    }

    /**
     * @Title : updateInterval
     * @Description - 更新一条区间
     * @Param [dimInterval]
     * @Return Response<java.lang.String>
     **/
    @WebExporter(value = "/Service/Interval/updateInterval.json")
    public Response<String> updateInterval(DimIntervalVo dimInterval) {
        Response<String> rsps = new Response<String>(0, "updateInterval success");
        try {
            // Updating requires the interval id as well as the three fields checked on insert.
            ServiceAssert.isNotNull(dimInterval.getIntervalId(), -1, "区间编号不能为空");
            ServiceAssert.isNotNull(dimInterval.getIntervalGroupId(), -1, "区间组编号不能为空");
            ServiceAssert.isNotNull(dimInterval.getLength(), -1, "距离长度不能为空");
            ServiceAssert.isNotNull(dimInterval.getUpperLimit(), -1, "最高限速不能为空");
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            configurationService.updateInterval(dimInterval);
        } catch (ServiceException e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.updateInterval error!", e);
        }
        return rsps;
    }

    /**
     * @Title : deleteInterval
     * @Description - 删除区间
     * @Param [req]
     * @Return Response<java.lang.String>
     **/
    @WebExporter(value = "/Service/Interval/deleteInterval.json")
    public Response<String> deleteInterval(ConfigurationReq req) {
        Response<String> rsps = new Response<String>(0, "deleteInterval success");
        try {
            // The interval id is checked with notBlank, whereas the group delete checks its id
            // with isNotNull.
            ServiceAssert.notBlank(req.getIntervalId(), -1, "区间编号不能为空");
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            // Unlike deleteIntervalGroup, any result from the service is not inspected, so this
            // reports success unless a ServiceException is thrown.
            configurationService.deleteInterval(req);
        } catch (ServiceException e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.deleteInterval error!", e);
        }
        return rsps;
    }

    /**
     * @Title : selectInterval
     * @Description - 查询区间
     * @Param [dimInterval]
     * @Return Response<java.util.List<com.belterex.Interval.vo.DimIntervalVo>>
     **/
    @WebExporter(value = "/Service/Interval/selectInterval.json")
    public Response<List<DimIntervalVo>> selectInterval(DimIntervalVo dimInterval) {
        Response<List<DimIntervalVo>> rsps = new Response<List<DimIntervalVo>>(0, "selectInterval success");
        try {
            ConfigurationService configurationService = (ConfigurationService) ServiceUtil.getService("ConfigurationService");
            // The filter object goes to the service unvalidated, and the list it returns becomes
            // the result.
            List<DimIntervalVo> dimIntervalList = configurationService.selectInterval(dimInterval);
            rsps.setResult(dimIntervalList);
        } catch (ServiceException e) {
            rsps.setRetMessage(e.getMessage());
            rsps.setRetCode(-1);
            logger.error("ConfigurationController.selectInterval error!", e);
        }
        return rsps;
    }
}
