/*
 * Boots the interval service in a fixed order. start loads the settings, registers one connection
 * factory and one SQL configuration under several names, and registers the DAOs and services in
 * ServiceUtil. Only then does it build and start the HTTP server, so the controllers can find what
 * they depend on once requests arrive. main runs start, takes the plate service from that same
 * registry by class, starts it and schedules its purge. Lookups succeed only under the exact names
 * or classes registered here.
 */
package com.belterex.Interval;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Interval.controller.ConfigurationController;
import com.belterex.Interval.controller.IntervalSearchViolationController;
import com.belterex.Interval.dao.DimIntervalDao;
import com.belterex.Interval.dao.DimIntervalDeviceDao;
import com.belterex.Interval.dao.DimIntervalGroupDao;
import com.belterex.Interval.dao.DimPowerDao;
import com.belterex.Interval.dao.DimViolationTypeDao;
import com.belterex.Interval.dao.IntervalInvalidRecordDao;
import com.belterex.Interval.dao.IntervalPlateRecordDao;
import com.belterex.Interval.dao.IntervalRecordDao;
import com.belterex.Interval.dao.IntervalValidRecordDao;
import com.belterex.Interval.dao.LPCameraDao;
import com.belterex.Interval.dao.SelectIntervalViolationDao;
import com.belterex.Interval.service.ConfigurationService;
import com.belterex.Interval.service.IntervalCommonService;
import com.belterex.Interval.service.IntervalPlateRecordService;
import com.belterex.Interval.service.IntervalRecordService;
import com.belterex.Interval.service.SelectIntervalViolationService;
import com.belterex.boulevard.webservice.WebExporterServer;
import com.belterex.dao.CommonDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Starts the interval service: reads interval.properties (a system property of the same name
 * overrides each setting), registers the connection factories, the SQL configuration, every DAO
 * and service, and serves the controllers over HTTP on 127.0.0.1; main also starts the plate-pairing
 * job and its daily purge.
 */
public class IntervalApplication {
    private static Logger logger = Logger.getLogger(IntervalApplication.class);

    /**
     * An IOException from loading the settings propagates out of main. The Timer created below
     * runs on a non-daemon thread, so it keeps the JVM alive after main returns.
     */
    public static void main(String[] args) throws IOException {
        WebExporterServer server = start();
        logger.info("interval service listening on 127.0.0.1:" + server.getPort());
        // This lookup works only because start registered the service under its class in the loop.
        // Calling it before start would not find the service registered.
        final IntervalPlateRecordService plateService = (IntervalPlateRecordService) ServiceUtil
                .getService(IntervalPlateRecordService.class);
        plateService.startPlateRecordToViolation();
        // the plate reads are kept ten days: purge them once a day
        long day = 24 * 60 * 60 * 1000L;
        // Both the delay and the period are one day, so the first purge runs a day after startup,
        // not at it. schedule is fixed-delay, so a late run pushes later runs back.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // An exception that escapes a TimerTask kills the Timer thread and cancels every
                // later run, so runtime failures are logged and swallowed here. Errors still
                // escape.
                try {
                    plateService.deletePlateRecord();
                } catch (RuntimeException e) {
                    logger.error("deletePlateRecord error!", e);
                }
            }
        }, day, day);
    }

    /**
     * Registers every service and starts the HTTP server.
     */
    public static WebExporterServer start() throws IOException {
        Properties settings = new Properties();
        // If the resource is absent, getResourceAsStream gives null and Properties.load throws
        // NullPointerException rather than IOException.
        try (InputStream in = IntervalApplication.class.getClassLoader().getResourceAsStream("interval.properties")) {
            settings.load(in);
        }
        // Copied after load so that -D values override the file. Every system property lands in
        // settings, not only these keys.
        settings.putAll(System.getProperties());
        ConnectionFactory connFactory = new ConnectionFactory(settings.getProperty("jdbc.url"),
                settings.getProperty("jdbc.user"), settings.getProperty("jdbc.password"));
        // All five names map to the same factory, so a DAO using any of them talks to one
        // database. The record DAOs, for example, resolve intervalConnectionFactory.
        for (String name : new String[] { "intervalConnectionFactory", "basicFactory", "violationConnFactory",
                "laneConnectionFactory", "wjwfFactory" }) {
            ServiceUtil.register(name, connFactory);
        }
        // One instance serves both names. The record DAOs read their SQL keys through
        // intervalConfigureService.
        ConfigureService sqlConfig = new ConfigureService("interval-sql.properties");
        ServiceUtil.register("intervalConfigureService", sqlConfig);
        ServiceUtil.register("laneConfigureService", sqlConfig);

        register(new ConfigurationService(), "ConfigurationService");
        register(new SelectIntervalViolationService(), "selectIntervalViolationService");
        register(new DimPowerDao(), "DimPowerDao");
        register(new DimIntervalDao(), "DimIntervalDao");
        register(new DimIntervalDeviceDao(), "DimIntervalDeviceDao");
        register(new DimIntervalGroupDao(), "DimIntervalGroupDao");
        register(new SelectIntervalViolationDao(), "selectIntervalViolationDao");
        register(new IntervalValidRecordDao(), "intervalValidRecordDao");
        // These instances get no name here, so they must be looked up by their class.
        for (Object service : new Object[] { new CommonDao(), new DimViolationTypeDao(), new IntervalInvalidRecordDao(),
                new IntervalPlateRecordDao(), new IntervalRecordDao(), new LPCameraDao(), new IntervalRecordService(),
                new IntervalCommonService(), new IntervalPlateRecordService() }) {
            ServiceUtil.register(service.getClass(), service);
        }

        WebExporterServer server = new WebExporterServer("127.0.0.1", Integer.parseInt(settings.getProperty("http.port")),
                new ConfigurationController(), new IntervalSearchViolationController());
        server.start();
        return server;
    }

    /**
     * Registers the service under its name and its class.
     */
    private static void register(Object service, String name) {
        ServiceUtil.register(name, service);
        ServiceUtil.register(service.getClass(), service);
    }
}
