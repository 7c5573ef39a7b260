/*
 * Builds two MyBatis session factories, one on the dataSource bean and one on orderDataSource,
 * each with a mapper scanner bound to it by bean name. Each factory loads mapper XML from
 * classpath patterns, and each scanner registers mapper interfaces from its own packages, so an
 * interface's package decides which database it uses. The two scanners' package lists do not
 * overlap, which keeps each interface tied to a single factory.
 */
package com.brivitra.qrcodepay.base.web.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Mybatis配置类.
 */
@EnableTransactionManagement
public class MybatisConfig {

    private static final Logger log = LoggerFactory.getLogger(MybatisConfig.class);

    /**
     * 生成sqlSessionFactory.
     *
     * @return - SqlSessionFactory对象.
     */
    @Bean(name="sqlSessionFactory")
    public SqlSessionFactory sqlSessionFactory(@Qualifier("dataSource") DataSource dataSource) throws Exception
    {
        final SqlSessionFactoryBean sessionFactory = new SqlSessionFactoryBean();
        sessionFactory.setDataSource(dataSource);

        final org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        configuration.setCacheEnabled(true);
        // MyBatis reads this timeout in seconds, so a statement may run up to 3000 seconds before
        // the driver is asked to cancel it.
        configuration.setDefaultStatementTimeout(3000);
        // A column such as order_no maps to a property orderNo without a result map.
        configuration.setMapUnderscoreToCamelCase(true);
        configuration.setUseGeneratedKeys(true);
        // Only this factory enables aggressive lazy loading; the order factory keeps the MyBatis
        // default.
        configuration.setAggressiveLazyLoading(true);

        sessionFactory.setConfiguration(configuration);

        final List<String> mapperXmlLocations = new ArrayList<>(16);
        //mapper 的xml文件路径
        mapperXmlLocations.add("classpath*:com/brivitra/qrcodepay/mybank/mvc/dao/mapper/*Mapper.xml");

        final List<org.springframework.core.io.Resource> resourceList = new ArrayList<>(256);

        PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();

        for (String url : mapperXmlLocations) {
            org.springframework.core.io.Resource[] resources = pathMatchingResourcePatternResolver.getResources(url);

            // A pattern that matches nothing adds no resources; if no pattern matches, the factory
            // is built with an empty mapper list rather than failing.
            if (resources != null && resources.length > 0) {
                Arrays.stream(resources).forEach((resource) -> resourceList.add(resource));
            }
        }

        sessionFactory.setMapperLocations(resourceList.toArray(new org.springframework.core.io.Resource[resourceList.size()]));
        // getObject builds the factory on its first call and parses every listed XML, so a broken
        // mapper file fails startup here.
        return sessionFactory.getObject();
    }

    /**
     * mapperScanner 映射Mapper 接口 到 mapper 实现类.
     *
     * @return - MapperScannerConfigurer.
     */
    @Bean(name="mapperScannerConfigurer")
    public MapperScannerConfigurer mapperScannerConfigurer() {
        StringBuilder basePackages = new StringBuilder(512);
		//包名
        basePackages.append("com.brivitra.qrcodepay.mybank.mvc.dao").append(System.lineSeparator());

        MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
        // The factory is named by bean name, not passed as an object, so the scanner, which runs
        // during bean-definition registration, looks it up only when mappers are created.
        mapperScannerConfigurer.setSqlSessionFactoryBeanName("sqlSessionFactory");
        mapperScannerConfigurer.setBasePackage(basePackages.toString());
        return mapperScannerConfigurer;
    }

    /**
     * 生成orderSqlSessionFactory.
     *
     * @return - SqlSessionFactory对象.
     */
    @Bean(name="orderSqlSessionFactory")
    public SqlSessionFactory orderSqlSessionFactory(@Qualifier("orderDataSource") DataSource dataSource) throws Exception
    {
        final SqlSessionFactoryBean sessionFactory = new SqlSessionFactoryBean();
        sessionFactory.setDataSource(dataSource);

        final org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        configuration.setCacheEnabled(true);
        configuration.setDefaultStatementTimeout(3000);
        configuration.setMapUnderscoreToCamelCase(true);
        configuration.setUseGeneratedKeys(true);

        sessionFactory.setConfiguration(configuration);

        final List<String> mapperXmlLocations = new ArrayList<>(16);
        //mapper 的xml文件路径
        mapperXmlLocations.add("classpath*:com/brivitra/payorder/route/mvc/dao/orderdatabase/mapper/*Mapper.xml");
        mapperXmlLocations.add("classpath*:com/brivitra/payorder/route/mvc/dal/orderdatabase/mapper/*Mapper.xml");
        mapperXmlLocations.add("classpath*:com/brivitra/qrcodepay/mybank/mvc/dal/orderdatabase/mapper/*Mapper.xml");

        final List<org.springframework.core.io.Resource> resourceList = new ArrayList<>(256);

        PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();

        for (String url : mapperXmlLocations) {
            org.springframework.core.io.Resource[] resources = pathMatchingResourcePatternResolver.getResources(url);

            if (resources != null && resources.length > 0) {
                Arrays.stream(resources).forEach((resource) -> resourceList.add(resource));
            }
        }

        sessionFactory.setMapperLocations(resourceList.toArray(new org.springframework.core.io.Resource[resourceList.size()]));
        return sessionFactory.getObject();
    }
    /**
     * mapperScanner 映射Mapper 接口 到 mapper 实现类.
     *
     * @return - MapperScannerConfigurer.
     */
    @Bean(name="orderMapperScannerConfigurer")
    public MapperScannerConfigurer orderMapperScannerConfigurer() {
        StringBuilder basePackages = new StringBuilder(512);
        //包名
        basePackages.append("com.brivitra.payorder.route.mvc.dao.orderdatabase").append(System.lineSeparator())
                .append("com.brivitra.payorder.route.mvc.dal.orderdatabase").append(System.lineSeparator())
        		.append("com.brivitra.qrcodepay.mybank.mvc.dal.orderdatabase").append(System.lineSeparator());

        MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
        // This must equal the name on orderSqlSessionFactory's @Bean, or mapper creation fails for
        // lack of that bean.
        mapperScannerConfigurer.setSqlSessionFactoryBeanName("orderSqlSessionFactory");
        mapperScannerConfigurer.setBasePackage(basePackages.toString());
        return mapperScannerConfigurer;
    }
}
