/*
 * Turns licence-plate sightings into interval speeding records by pairing a vehicle's pass at an
 * interval's start device with its later pass at the end device. startPlateRecordToViolation runs
 * plateRecordToViolation repeatedly on a timer thread. Each pass reads a batch of plate records
 * and caches start passes in the static recordMap. When the matching end pass arrives,
 * handleRecord computes the speed and collects a violation for it. recordToViolation then writes
 * the violations and marks the read plate records in one transaction. deletePlateRecord empties
 * the cache and purges old plate records.
 */
package com.belterex.Interval.service;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.CloseUtils;
import com.jsits.commons.util.ConvertUtils;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.dao.IntervalPlateRecordDao;
import com.belterex.Interval.po.IntervalPlateRecord;
import com.belterex.Interval.po.IntervalViolationRecord;
import com.belterex.Interval.util.DateUtils;
import com.belterex.Interval.vo.IntervalDeviceVo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Description: 车牌识别记录生产违章单座类
 */
public class IntervalPlateRecordService {
    private static Logger logger = Logger.getLogger(IntervalPlateRecordService.class);

    /**
     * Start passes waiting for their end pass, keyed by interval id, plate, plate type and date
     * key. Being static, entries are shared by all instances and carry over between passes until
     * matched, overwritten or cleared.
     */
    private static Map<String,IntervalViolationRecord> recordMap = new HashMap<>();



    public void startPlateRecordToViolation(){
        Timer timer = new Timer();
        ConfigureService configureService = (ConfigureService)ServiceUtil.getService("intervalConfigureService");
        // Delay before the first run, taken from configuration and defaulting to 120000 ms (two
        // minutes) when the value is missing or unparsable.
        int time = ConvertUtils.parseInt(configureService.getConfig("interval.extractPlateRecordTime"),2*60*1000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs once, but this loop keeps the timer thread working forever, with a
                // 300000 ms (five minute) pause between passes. An interrupt is only printed, and
                // the loop goes on.
                while (true) {
                    plateRecordToViolation();
                    try {
                        Thread.sleep(300000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, time);
    }

    /**
     * Runs one extraction pass. Any exception from a query or a flush is caught below and logged.
     * Rows already flushed stay committed, and start passes already cached stay in recordMap for
     * the next pass.
     */
    public void plateRecordToViolation(){
        int unrecognisedCount=0;
        IntervalPlateRecordDao dao = (IntervalPlateRecordDao) ServiceUtil.getService(IntervalPlateRecordDao.class);
        List<IntervalPlateRecord> recordList = null;
        List <IntervalViolationRecord> violationRecordList = new ArrayList<>();
        List <String> ids = new ArrayList<>();
        ConnectionFactory connFactory = null;
        try {
            connFactory = (ConnectionFactory)ServiceUtil.getService("intervalConnectionFactory");
            logger.debug("开始读取区间测速的数据:"+System.currentTimeMillis());
            // The query argument is the first eight characters of the current time shifted by one
            // day.
            recordList = dao.selectPlateRecordList(StringUtils.substring(DateUtils.adjustDay(DateUtils.getCurrentTime(),1), 0, 8));
            logger.debug("结束读取区间测速的数据:"+System.currentTimeMillis());
            logger.debug("本次读取区间测速的数据的大小:"+ (null !=recordList ? recordList.size():0));
            if(CollectionUtils.isNotEmpty(recordList)){
                for(IntervalPlateRecord record:recordList){
                    logger.debug("车牌号:"+record.getLicensePlate()+";过车时间:"+record.getPlateTime());
                    // Every record read is queued for marking, including unrecognised plates. This
                    // lets the final update cover them even though they are never paired.
                    ids.add(record.getId());
                    if (StringUtils.equals("未识别",record.getLicensePlate())){
                        unrecognisedCount++;
                        continue;
                    }
                    List<IntervalDeviceVo> deviceVoList = dao.selectIntervalDeviceList(record.getDeviceId());
                    if (CollectionUtils.isNotEmpty(deviceVoList)){
                        for(IntervalDeviceVo deviceVo:deviceVoList){
                            logger.debug("车牌号:"+record.getLicensePlate()+"设备编号:"+record.getDeviceId()+";区间编号:"+deviceVo.getIntervalId()+";起始标识:"+deviceVo.getStartMark());
                            // The key includes the date key, so a start and end pass pair only
                            // when both carry the same date key.
                            String recordKey = deviceVo.getIntervalId() +  record.getLicensePlate()+ record.getPlateTypeId() + record.getDateKey();
                            // Start mark 0 stores a new pending start pass. A second start pass
                            // with the same key replaces the earlier one.
                            if (deviceVo.getStartMark()==0){
                                IntervalViolationRecord violationRecord = getViolationRecord(record, deviceVo);
                                recordMap.put(recordKey,violationRecord);
                            }else if (deviceVo.getStartMark()==1 && recordMap.containsKey(recordKey)){
                                    IntervalViolationRecord recordValue = recordMap.remove(recordKey);
                                    logger.debug("key值:"+recordKey+"车牌号:"+record.getLicensePlate()+"设备编号:"+record.getDeviceId()+";区间编号:"+deviceVo.getIntervalId()+";起始标识:"+deviceVo.getStartMark());
                                    handleRecord(recordValue, record, violationRecordList);
                                // Mid-loop flushing happens only right after a pair is matched, so
                                // the batch can grow past 500 ids until the next match. Each flush
                                // takes a fresh connection, which recordToViolation closes.
                                if (ids.size() >= 500) {
                                    logger.debug("执行区间测速的入库操作:" +System.currentTimeMillis()+"入库数据大小为:"+violationRecordList.size());
                                    Connection con =connFactory.getConnection();
                                    recordToViolation(dao, violationRecordList, ids,con);
                                    violationRecordList.clear();
                                    ids.clear();
                                }
                            }
                        }
                    }
                }
                    // Final flush of whatever remains after the loop. It runs even when no
                    // violations were collected, so the read plate records are still marked.
                    logger.debug("执行区间测速的入库操作:" +System.currentTimeMillis()+"入库数据大小为:"+violationRecordList.size());
                Connection con =connFactory.getConnection();
                    recordToViolation(dao, violationRecordList, ids,con);
                    violationRecordList.clear();
                    ids.clear();
            }
        } catch (Exception e) {
            logger.error(new StringBuilder("plateRecordToViolation fail").append(e.getMessage()).toString());
        }
        logger.debug("本次读取区间测速的数据中未识别的车牌的数目大小为:" +unrecognisedCount);
    }

    /**
     * Writes the violations to both violation tables and marks the plate records by id, all in one
     * transaction on the given connection. On failure it rolls back and rethrows as
     * ServiceException. The connection is closed in every case.
     */
    private void recordToViolation(IntervalPlateRecordDao dao, List<IntervalViolationRecord> violationRecordList,
            List <String> ids,Connection con) {
        try {
            con.setAutoCommit(false);
            if (CollectionUtils.isNotEmpty(violationRecordList)) {
                dao.insertViolationRecords(con,violationRecordList);
                dao.insertViolationRecordHis(con,violationRecordList);
            }
            if (CollectionUtils.isNotEmpty(ids)) {
                dao.updatePlateRecodrs(con,ids);
            }
            con.commit();
        } catch (Exception e) {
            // If the rollback itself fails, that failure is thrown instead, carrying the original
            // exception.
            if (con !=null){
                try {
                    con.rollback();
                } catch (SQLException e1) {
                    throw new ServiceException(e,"Connection rollbackError!");
                }
            }
            throw new ServiceException(e, "recordToViolation error!");
        }finally {
            CloseUtils.close(con);
        }
    }

    private void handleRecord(IntervalViolationRecord recordValue, IntervalPlateRecord plateRecord, List<IntervalViolationRecord> recordList) {
        // Speed is interval length divided by elapsed hours, truncated to an int. Example: length
        // 5, end pass 180000 ms after the start gives 0.05 h and a speed of 100. With an upper
        // limit of 80, the over-speed percentage is 100*(100-80)/80 = 25.0.
        long diff = plateRecord.getPlateTime().getTime() - recordValue.getViolationTime().getTime();
        double hour = 1.0 * diff / (60*60*1000);
        double length = recordValue.getLength();
        // A zero time difference divides by zero, giving Infinity, and the cast yields
        // Integer.MAX_VALUE, which the 999 check below rejects. A negative difference gives a
        // negative speed, which falls under 10%.
        int realValue = (int)(length/hour);
        double overSpeedPer = 100.0*(realValue - recordValue.getStandardValue())/recordValue.getStandardValue();
        // Rounds to two decimals by formatting and then parsing the text back.
        overSpeedPer = Double.valueOf(String.format("%.2f", overSpeedPer));  // 保留两位小数
        logger.debug("区间测速车牌号为:"+recordValue.getLicensePlate() + "车牌类型为:"+recordValue.getPlateTypeId()+",在区间组:" + recordValue.getFacilityId() + ",在区间:" +recordValue.getIntervalId() +
                "," +
                "过车时间分别为:" +DateUtils.dateToString(recordValue.getViolationTime(), "yyyy-MM-dd HH:mm:ss") +"和"+ DateUtils.dateToString(plateRecord.getPlateTime(), "yyyy-MM-dd HH:mm:ss")+"，速度值为:"+realValue +",超速百分比为:"+overSpeedPer);
        // Speeds of 999 or more and excesses under 10% produce no record, so every case below has
        // overSpeedPer of at least 10.
        if (realValue >=999 ||overSpeedPer < 10){
            logger.debug("车牌号为:"+recordValue.getLicensePlate()+"速度值为:"+realValue+"超速百分比为"+overSpeedPer+"，不入库");
            return;
        }
        IntervalViolationRecord newRecord = new IntervalViolationRecord(recordValue);
        // The violation type is chosen by band: [10,20), [20,50), [50,70) and 70 or more. In the
        // example, 25.0 falls in the second band.
        if (overSpeedPer >= 10 && overSpeedPer <20){
            newRecord.setViolationType("13523");
        }else if (overSpeedPer >= 20 && overSpeedPer < 50) {
            newRecord.setViolationType("1636");
        }else if (overSpeedPer >= 50 && overSpeedPer < 70) {
            newRecord.setViolationType("17211");
        }else if (overSpeedPer >= 70) {
            newRecord.setViolationType("17212");
        }
        // Each violation is a copy of the cached start record that gets a new random id and the
        // end-pass details, so the cached object is left unchanged.
        newRecord.setId(UUID.randomUUID().toString());
        newRecord.setRealValue(realValue);
        newRecord.setOverSpeedPer(overSpeedPer);
        newRecord.setLicensePlateLink2(plateRecord.getLicensePlateLink1());
        newRecord.setEndDeviceId(plateRecord.getDeviceId());
        newRecord.setExitTime(plateRecord.getPlateTime());
        recordList.add(newRecord);
    }

    /**
     * Builds the pending record from the start pass. It takes the vehicle and time fields from the
     * plate record, and the group, upper limit, length and interval id from the device row. The
     * verify mark starts at 0.
     */
    private IntervalViolationRecord getViolationRecord(IntervalPlateRecord plateRecord, IntervalDeviceVo deviceVo) {
        IntervalViolationRecord record = new IntervalViolationRecord();
        record.setDateKey(plateRecord.getDateKey());
        record.setTimeKey(plateRecord.getTimeKey());
        record.setViolationTime(plateRecord.getPlateTime());
        record.setLicensePlate(plateRecord.getLicensePlate());
        record.setPlateTypeId(plateRecord.getPlateTypeId());
        record.setDeviceType(plateRecord.getDeviceType());
        record.setLicensePlateColor(plateRecord.getPlateColor());
        record.setDirection(plateRecord.getDirection());
        record.setLane(plateRecord.getLane());
        record.setLicensePlateLink1(plateRecord.getLicensePlateLink1());
        record.setVerifyMark(0);
        record.setFacilityId(String.valueOf(deviceVo.getIntervalGroupId()));
        record.setStandardValue(deviceVo.getUpperLimit());
        record.setLength(deviceVo.getLength());
        record.setIntervalId(deviceVo.getIntervalId());
        record.setStartDeviceId(plateRecord.getDeviceId());

        return record;
    }

    /**
     * 车牌缓存表中的记录保留10天即可，所以需要定期的删除 车牌缓存表中的数据
     */
    public void deletePlateRecord() {
        // Clearing the cache drops every unmatched start pass, so a vehicle inside an interval at
        // this moment produces no violation.
        recordMap.clear();
        // The cutoff is the first eight characters of the time ten days back, parsed as an int, or
        // 0 if parsing fails.
        int tendaysBefore = ConvertUtils.parseInt(StringUtils.substring(DateUtils.adjustDay(DateUtils.getCurrentTime(),-10), 0, 8),0);
        IntervalPlateRecordDao dao = (IntervalPlateRecordDao)ServiceUtil.getService(IntervalPlateRecordDao.class);
        dao.delPlateRecord(tendaysBefore);
    }
}
