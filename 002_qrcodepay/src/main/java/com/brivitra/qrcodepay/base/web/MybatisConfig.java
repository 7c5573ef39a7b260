/*
 * Builds two MyBatis stacks, one over the dataSource bean and one over orderDataSource. Each stack
 * has a SqlSessionFactory loaded with the mapper XML found under its own classpath patterns, plus
 * a MapperScannerConfigurer that binds the mapper interfaces in matching packages to that factory
 * by bean name. The default pair covers the wxpay defaultdatabase dao. The order pair covers the
 * payorder route dao and dal packages and the wxpay dal orderdatabase package. Package lists and
 * XML patterns must stay in step, because an interface can only find statements that were loaded
 * into the factory it is bound to.
 */
package com.brivitra.qrcodepay.base.web;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.mapper.MapperScannerConfigurer;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableTransactionManagement
public class MybatisConfig {

    /**
     * The scanner at 192 looks this bean up by its name string, so renaming it breaks mapper
     * binding.
     */
    @Bean(name = "sqlSessionFactory")
    public SqlSessionFactory sqlSessionFactory(@Qualifier("dataSource") DataSource dataSource) throws Exception {
        SqlSessionFactoryBean sessionFactory = new SqlSessionFactoryBean();
        sessionFactory.setDataSource(dataSource);
        org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        // Second-level caching applies only to mappers whose XML declares a cache.
        configuration.setCacheEnabled(true);
        // JDBC query timeouts are given in seconds, so this is 3000 seconds.
        configuration.setDefaultStatementTimeout(3000);
        // Maps a column such as order_no to a property named orderNo without explicit result maps.
        configuration.setMapUnderscoreToCamelCase(true);
        configuration.setUseGeneratedKeys(true);
        sessionFactory.setConfiguration(configuration);

        List<String> mapperXmlLocations = new ArrayList<>(16);
        // The classpath*: prefix searches every classpath root, including dependency jars, for
        // matching files.
        mapperXmlLocations.add("classpath*:com/brivitra/qrcodepay/wxpay/mvc/dao/defaultdatabase/mapper/*Mapper.xml");

        List<Resource> resourceList = new ArrayList<>(256);
        PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();
        for (String url : mapperXmlLocations) {
            Resource[] resources = pathMatchingResourcePatternResolver.getResources(url);
            // A pattern that matches nothing adds no resources instead of failing; if no pattern
            // matches, the factory is built with no XML statements.
            if (resources != null && resources.length > 0) {
                Arrays.stream(resources).forEach(resource -> resourceList.add(resource));
            }
        }

        sessionFactory.setMapperLocations(resourceList.toArray(new Resource[resourceList.size()]));
        // Builds the factory now, using the data source, settings and mapper locations set above.
        return sessionFactory.getObject();
    }

    @Bean(name = "mapperScannerConfigurer")
    public MapperScannerConfigurer mapperScannerConfigurer() {
        StringBuilder basePackages = new StringBuilder(512);
        // Each package is followed by a line separator, which the scanner treats as a delimiter,
        // so more packages can be appended the same way.
        basePackages.append("com.brivitra.qrcodepay.wxpay.mvc.dao.defaultdatabase").append(System.lineSeparator());
        MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
        // Naming the factory rather than passing the object lets the scanner register mapper beans
        // before the factory itself is created.
        mapperScannerConfigurer.setSqlSessionFactoryBeanName("sqlSessionFactory");
        mapperScannerConfigurer.setBasePackage(basePackages.toString());
        return mapperScannerConfigurer;
    }


    /**
     * Same settings as the default factory, but over orderDataSource and with its own set of
     * mapper XML.
     */
    @Bean(name = "orderSqlSessionFactory")
    public SqlSessionFactory orderSqlSessionFactory(@Qualifier("orderDataSource") DataSource dataSource) throws Exception {
        SqlSessionFactoryBean sessionFactory = new SqlSessionFactoryBean();
        sessionFactory.setDataSource(dataSource);
        org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        configuration.setCacheEnabled(true);
        configuration.setDefaultStatementTimeout(3000);
        configuration.setMapUnderscoreToCamelCase(true);
        configuration.setUseGeneratedKeys(true);
        sessionFactory.setConfiguration(configuration);

        List<String> mapperXmlLocations = new ArrayList<>(16);
        // Resources from all three patterns are merged into one array, so mappers from the route
        // module and from this service share one factory.
        mapperXmlLocations.add("classpath*:com/brivitra/payorder/route/mvc/dao/orderdatabase/mapper/*Mapper.xml");
        mapperXmlLocations.add("classpath*:com/brivitra/payorder/route/mvc/dal/orderdatabase/mapper/*Mapper.xml");
        mapperXmlLocations.add("classpath*:com/brivitra/qrcodepay/wxpay/mvc/dal/orderdatabase/mapper/*Mapper.xml");

        List<Resource> resourceList = new ArrayList<>(256);
        PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();
        for (String url : mapperXmlLocations) {
            Resource[] resources = pathMatchingResourcePatternResolver.getResources(url);
            if (resources != null && resources.length > 0) {
                Arrays.stream(resources).forEach(resource -> resourceList.add(resource));
            }
        }

        sessionFactory.setMapperLocations(resourceList.toArray(new Resource[resourceList.size()]));
        return sessionFactory.getObject();
    }



    @Bean(name = "orderMapperScannerConfigurer")
    public MapperScannerConfigurer orderMapperScannerConfigurer() {
        StringBuilder basePackages = new StringBuilder(512);
        // These three packages mirror the three XML patterns at 210 to 212; adding a package here
        // without its XML leaves its methods unbound.
        basePackages.append("com.brivitra.payorder.route.mvc.dao.orderdatabase").append(System.lineSeparator())
                .append("com.brivitra.payorder.route.mvc.dal.orderdatabase").append(System.lineSeparator())
                .append("com.brivitra.qrcodepay.wxpay.mvc.dal.orderdatabase").append(System.lineSeparator());
        MapperScannerConfigurer mapperScannerConfigurer = new MapperScannerConfigurer();
        // Ties every interface in these packages to the order factory rather than the default one.
        mapperScannerConfigurer.setSqlSessionFactoryBeanName("orderSqlSessionFactory");
        mapperScannerConfigurer.setBasePackage(basePackages.toString());
        return mapperScannerConfigurer;
    }



}
