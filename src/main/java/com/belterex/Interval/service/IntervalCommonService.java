/*
 * Serves violation types from a static in-memory cache and builds a camera tree keyed by agency
 * name, installation position and direction. typeMap is shared by every instance and is filled
 * from the DAO whenever it is found empty, under the write lock. Callers only ever get copies of
 * it. The camera tree is rebuilt from fresh queries on every call.
 */
package com.belterex.Interval.service;

import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.dao.DimIntervalDeviceDao;
import com.belterex.Interval.dao.DimViolationTypeDao;
import com.belterex.Interval.dao.LPCameraDao;
import com.belterex.Interval.po.DimViolationType;
import com.belterex.Interval.vo.CameraVo;
import com.belterex.Interval.vo.LPCameraAgencyVo;
import com.belterex.domain.DimViolationAgency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class IntervalCommonService {
    /**
     * Shared across all instances and guarded by typeLock; only copies are handed out.
     */
    private static final Map<String, DimViolationType>       typeMap  = new HashMap<String, DimViolationType>();
    private static final ReadWriteLock                       typeLock = new ReentrantReadWriteLock();

    /**
     * Returns the one type when typeId is present in the cache; an empty or unknown id returns
     * every cached type. For example, "X" with no entry yields all types.
     */
    public List<DimViolationType> getDriveViolationType(String typeId) throws Exception {

        Map<String, DimViolationType> retMap = getAllDimViolationType();
        List<DimViolationType> list = new ArrayList<DimViolationType>();
        if (MapUtils.isNotEmpty(retMap)) {
            if (StringUtils.isNotEmpty(typeId) && retMap.get(typeId) != null) {
                list.add(retMap.get(typeId));
            }
            else {
                list.addAll(retMap.values());
            }
        }
        return list;
    }

    public Map<String, DimViolationType> getAllDimViolationType() {
        Map<String, DimViolationType> retMap = null;
        // The emptiness check runs without a lock, so two callers may both reload; each reload
        // clears and refills under the write lock. An empty database result leaves typeMap empty,
        // so the next call queries again.
        if (typeMap.isEmpty()) {
            DimViolationTypeDao typeDao = (DimViolationTypeDao) ServiceUtil.getService(DimViolationTypeDao.class);
            typeLock.writeLock().lock();
            try {
                List<DimViolationType> dbList = typeDao.getViolationType();
                typeMap.clear();
                if (CollectionUtils.isNotEmpty(dbList)) {
                    for (DimViolationType type : dbList) {
                        typeMap.put(type.getTypeId(), type);
                    }
                }
                // The copy is made before the write lock is released, so the caller gets this
                // reload's contents.
                retMap = new HashMap<String, DimViolationType>(typeMap);
            }
            finally {
                typeLock.writeLock().unlock();
            }
        }
        else {
            typeLock.readLock().lock();
            // The copy is a snapshot; changes to the returned map do not touch the cache.
            retMap = new HashMap<String, DimViolationType>(typeMap);
            typeLock.readLock().unlock();
        }
        return retMap;
    }

    /**
     * Result shape is agency name, then position, then direction, then CameraVo entries carrying
     * only the camera number. Two cameras in agency "A", position "P", direction "N" give
     * {"A":{"P":{"N":[c1,c2]}}}. Null names or positions become null keys.
     */
    public Map<String, Map<String, Map<String, List<CameraVo>>>> getAgencyVoList() {
        Map<String, Map<String, Map<String, List<CameraVo>>>> retMap = new HashMap<String, Map<String, Map<String, List<CameraVo>>>>();
        Map<String, DimViolationAgency> aMap = new HashMap<String, DimViolationAgency>();
        List<LPCameraAgencyVo> voList = null;
        try {
            LPCameraDao cameraDao = (LPCameraDao) ServiceUtil.getService(LPCameraDao.class);
            voList = cameraDao.getLPCamera();
            // 获取机构信息
            DimIntervalDeviceDao dimIntervalDeviceDao = (DimIntervalDeviceDao) ServiceUtil.getService("DimIntervalDeviceDao");
            List<DimViolationAgency> aList = dimIntervalDeviceDao.getViolationAgency();
            if (CollectionUtils.isNotEmpty(aList)) {
                for (DimViolationAgency a : aList) {
                    aMap.put(a.getAgencyId(), a);
                }
            }
        }
        catch (Exception e) {
            // A failure in either lookup is wrapped. An empty camera list yields an empty map.
            throw new ServiceException(e, "get LPCamerList error!");
        }
        if (CollectionUtils.isNotEmpty(voList)) {
            for (LPCameraAgencyVo vo : voList) {
                if (MapUtils.isNotEmpty(aMap)) {
                    DimViolationAgency a = aMap.get(vo.getAgencyId());
                    // The agency table's name overrides the camera row's name only when the agency
                    // id matches.
                    if (a != null) {
                        vo.setAgencyName(a.getAgencyName());
                    }
                }
                String agencyName = vo.getAgencyName();
                String pos = vo.getInstallationPosition();
                String direction = vo.getDirection();

                Map<String, Map<String, List<CameraVo>>> positionMap = retMap.get(agencyName);
                // Each level is fetched or created, then put back every time; stored levels are
                // never empty, so isEmpty only fires for new keys.
                if (MapUtils.isEmpty(positionMap)) {
                    positionMap = new HashMap<String, Map<String, List<CameraVo>>>();
                }
                Map<String, List<CameraVo>> directionMap = positionMap.get(pos);
                if (MapUtils.isEmpty(directionMap)) {
                    directionMap = new HashMap<String, List<CameraVo>>();
                }
                List<CameraVo> cvoList = directionMap.get(direction);
                if (CollectionUtils.isEmpty(cvoList)) {
                    cvoList = new ArrayList<CameraVo>();
                }
                CameraVo cvo = new CameraVo();
                cvo.setLpCameraNumber(vo.getLpCameraNumber());
                cvoList.add(cvo);
                directionMap.put(direction, cvoList);
                positionMap.put(pos, directionMap);
                retMap.put(agencyName, positionMap);

            }
        }

        return retMap;
    }

}
