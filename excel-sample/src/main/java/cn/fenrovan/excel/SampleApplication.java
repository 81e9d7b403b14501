/*
 * Starts the Spring Boot sample application and registers the MyBatis mapper interfaces found in
 * cn.fenrovan.excel.sample.mapper.
 */
package cn.fenrovan.excel;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("cn.fenrovan.excel.sample.mapper")
public class SampleApplication {
    public static void main(String[] args) {
        SpringApplication.run(SampleApplication.class, args);
    }
}
