/*
 * Runs the sample application on a random port and checks exports, imports, uploads, downloads and
 * notices end to end. Processing is synchronous, so each export or import has finished when its
 * request returns; the database is in-memory H2 in MySQL mode, and storage writes under target.
 * Most tests go through TestRestTemplate, while upload checks and reruns call the services
 * directly. Results are checked three ways: the ExcelFileStore record, the stored result file read
 * back with EasyExcel, and log output captured by OutputCaptureExtension, where notices show up.
 * The helpers at the end build requests, sign in as user 7 of tenant 3 through headers, and read
 * stored files.
 */
package cn.fenrovan.excel;

import cn.fenrovan.excel.domain.BusinessType;
import cn.fenrovan.excel.domain.ExcelFileDTO;
import cn.fenrovan.excel.domain.ExcelFileExportBo;
import cn.fenrovan.excel.domain.ExcelFileImportBo;
import cn.fenrovan.excel.domain.ExcelFileStore;
import cn.fenrovan.excel.domain.ExcelSheet;
import cn.fenrovan.excel.domain.company.CompanyExcelDTO;
import cn.fenrovan.excel.sample.service.ExcelFilePreReadService;
import cn.fenrovan.excel.sample.service.config.ExcelBusinessTypeConfig;
import cn.fenrovan.excel.sample.service.impl.ExcelFilePreWriteServiceImpl;
import cn.fenrovan.excel.store.ExcelFileStoreService;

import com.alibaba.excel.EasyExcel;
import com.calnelor.tower.storage.StorageFactory;
import com.calnelor.tower.storage.model.UploadFileRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;

/**
 * Each job from its start, through the application as its start joins it, with the stand-ins of
 * stubs/; sync mode, so a job is done when its request returns.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "uc.excel.file.sync=true",
        "spring.datasource.url=jdbc:h2:mem:excel;MODE=MySQL;DB_CLOSE_DELAY=-1",
        "stubs.storage.folder=target/test-storage"})
@ExtendWith(OutputCaptureExtension.class)
class SampleApplicationTest {
    // This sheet name is both the name the export requests and the name used to find the sheet in
    // result files.
    private static final String SHEET = "公司信息";

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private ExcelFileStoreService store;
    // A spy, not a mock, so storage keeps its real behaviour, and one test can still wrap what
    // downloadInputStream returns.
    @SpyBean
    private StorageFactory storage;
    @Autowired
    private ExcelFilePreWriteServiceImpl writeService;
    @Autowired
    private ExcelFilePreReadService readService;

    // Also pins down the response shape of R: the JSON has "code" 1 and the payload under "data".
    @Test
    void index() {
        assertThat(rest.getForObject("/sample/index", Map.class)).containsEntry("data", "index").containsEntry("code", 1);
    }

    @Test
    void exportStoresTheFilledTemplateAndNotifies(CapturedOutput output) throws IOException {
        // The id comes from the export response; with sync on, the record is already final when it
        // is read here.
        ExcelFileStore record = store.findById(export("{\"sheets\":[\"公司信息\"]}")).get();

        // Status 3 is expected after both the successful and the failed export below, so success
        // is told apart by the target file and the message.
        assertThat(record.getStatus()).isEqualTo(3);
        assertThat(record.getTargetFileId()).isNotNull();
        List<Map<Integer, String>> rows = EasyExcel.read(stored(record.getTargetFileId())).sheet(SHEET).doReadSync();
        // Three data rows, each with "Demo的公司" in column index 3.
        assertThat(rows).hasSize(3).allSatisfy(row -> assertThat(row).containsEntry(3, "Demo的公司"));
        assertThat(output).contains("title=公司信息导出成功");

        // An empty sheet list is refused with a message, not processed.
        ResponseEntity<Map> refused = rest.exchange("/sample/company/batch/excel/export", HttpMethod.POST,
                new HttpEntity<>("{\"sheets\":[]}", json()), Map.class);
        assertThat(refused.getBody().get("message")).isEqualTo("请选择SheetName");

        // A business type without a template: no writer can be built, yet the record is finished.
        ExcelFileStore noTemplate = writeService.create(ExcelFileExportBo.builder().businessType(new BusinessType() {
            public String getBusinessName() { return "无模板"; }
            public String getName() { return "NO_TEMPLATE"; }
            public Integer batchSize() { return 1; }
            public String getExportTemplateFile() { return null; }
            public List<ExcelSheet> sheets() { return Collections.emptyList(); }
        }).build());
        ExcelFileStore failed = store.findById(noTemplate.getId()).get();
        assertThat(failed.getStatus()).isEqualTo(3);
        assertThat(failed.getEndDate()).isNotNull();
        assertThat(failed.getMessage()).isEqualTo("Excel文件解析错误，请稍后重试");
    }

    @Test
    void importValidatesEachRowAndStoresTheResult(CapturedOutput output) throws IOException {
        // Every row fails in a different way: T1 has a valid action but an unknown tenant, T2 has
        // no action, and "删除" on T3 is not an allowed action.
        byte[] workbook = companies(row("新建", "T1"), row(null, "T2"), row("删除", "T3"));
        Map<String, Object> body = upload(workbook, "companies.xlsx").getBody();

        Long id = ((Number) body.get("id")).longValue();
        // The uploaded source is stored unchanged, byte for byte.
        assertThat(IOUtils.toByteArray(stored(((Number) body.get("fileId")).longValue()))).isEqualTo(workbook);
        ExcelFileStore record = store.findById(id).get();
        assertThat(record.getStatus()).isEqualTo(3);
        assertThat(record.getTotalSize()).isEqualTo(3);
        assertThat(record.getSuccessSize()).isZero();
        assertThat(record.getResultState()).isEqualTo(3);
        // headRowNumber(0) keeps the header as rows.get(0), so the added header cells at columns
        // 40 and 41 can be checked, and data rows are 1 to 3.
        List<Map<Integer, String>> rows = EasyExcel.read(stored(record.getTargetFileId())).sheet(SHEET)
                .headRowNumber(0).doReadSync();
        assertThat(rows.get(0)).containsEntry(40, "导入数据状态").containsEntry(41, "错误提示");
        assertThat(rows.subList(1, 4)).extracting(row -> row.get(40)).containsOnly("失败");
        // The messages line up with the three rows in upload order.
        assertThat(rows.subList(1, 4)).extracting(row -> row.get(41)).containsExactly(
                "租户code(T1)找不到对应租户", "操作 不能为空", "操作 应该为:{\"新建\",\"修改\"}");
        assertThat(output).contains("title=公司信息导入全部失败");

        // A .txt name is refused before any parsing.
        assertThat(upload("no sheet".getBytes(), "companies.txt").getBody().get("message"))
                .isEqualTo("您上传的文件类型错误，请重新下载模板文件");
    }

    @Test
    void uploadChecksRefuseWhatIsNoWorkbook() throws IOException {
        byte[] workbook = companies(row("新建", "T1"));
        // 507 characters plus ".xlsx" makes a 512-character name, which is expected to be refused.
        assertRefused(new MockMultipartFile("file", StringUtils.repeat("a", 507) + ".xlsx", null, workbook),
                "文件名长度须在512字符之内");
        assertRefused(new MockMultipartFile("file", "a.csv", null, workbook), "您上传的文件类型错误，请重新下载模板文件");
        // Only getSize is overridden, reporting 20 × 1024 × 1024 + 1 = 20971521 bytes, one byte
        // over 20 MB, without allocating that much.
        assertRefused(new MockMultipartFile("file", "a.xlsx", null, workbook) {
            @Override
            public long getSize() {
                return 20L * 1024 * 1024 + 1;
            }
        }, "上传的Excel文件不得大于20M");
        // These bytes begin with "PK", as a zip file does, but are not a valid archive, so a
        // name-and-prefix check alone would accept them.
        assertRefused(new MockMultipartFile("file", "a.xlsx", null, "PK but no zip".getBytes()),
                "您上传的文件类型错误，请重新下载模板文件");
    }

    @Test
    void downloadGivesTheStoredBytesToASignedInUser() throws IOException {
        // The real upload runs through the spy and yields a file id the download endpoint can
        // find.
        UploadFileRequest request = new UploadFileRequest();
        request.setInputStream(new ByteArrayInputStream("stored bytes".getBytes()));
        Long fileId = storage.uploadByInputStream(request);
        AtomicBoolean closed = new AtomicBoolean();
        // doAnswer is used because when(storage.downloadInputStream(...)) on a spy would call the
        // real method while stubbing; the answer still returns the real stream, wrapped to record
        // its closing.
        doAnswer(call -> new FilterInputStream((InputStream) call.callRealMethod()) {
            @Override
            public void close() throws IOException {
                closed.set(true);
                super.close();
            }
        }).when(storage).downloadInputStream(any(), any(), any(), any());

        ResponseEntity<byte[]> answer = rest.exchange("/sample/file/" + fileId, HttpMethod.GET,
                new HttpEntity<>(user()), byte[].class);
        assertThat(answer.getBody()).isEqualTo("stored bytes".getBytes());
        // Proves the service closes the storage stream after copying it.
        assertThat(closed).isTrue();
        // Without the user headers, the endpoint answers with the sign-in message instead of the
        // file.
        assertThat(rest.getForObject("/sample/file/" + fileId, Map.class).get("message"))
                .isEqualTo("请登录后再操作数据导出，请稍后重试!");
    }

    @Test
    void testNoticeReachesTheNotificationService(CapturedOutput output) {
        ResponseEntity<Map> answer = rest.exchange("/sample/message/send", HttpMethod.GET, new HttpEntity<>(user()), Map.class);
        assertThat(answer.getBody()).containsEntry("code", 1);
        // receivers=[7] is the user id sent in the X-User-Id header.
        assertThat(output).contains("receivers=[7], title=TEST, content=Test context");
    }

    @Test
    void rerunExportsTheRecordAgain(CapturedOutput output) {
        // The first export finishes with readTime 1; rerunning the same record is expected to
        // raise it to 2 and produce a new target file.
        ExcelFileStore first = store.findById(export("{\"sheets\":[\"公司信息\"]}")).get();
        ExcelFileDTO dto = new ExcelFileDTO();
        BeanUtils.copyProperties(first, dto);

        writeService.rerun(dto);

        ExcelFileStore again = store.findById(first.getId()).get();
        assertThat(again.getReadTime()).isEqualTo(2);
        assertThat(again.getStatus()).isEqualTo(3);
        assertThat(again.getTargetFileId()).isNotNull().isNotEqualTo(first.getTargetFileId());

        // A failure after the writer is built is recorded on it: the run ends and says so.
        dto.setReadTime(null);
        writeService.rerun(dto);
        assertThat(store.findById(first.getId()).get().getStatus()).isEqualTo(3);
        assertThat(output).contains("title=公司信息导出失败");
    }

    // JSON content type plus the user headers; the export response puts the record under "body",
    // so the id is read from there.
    private Long export(String query) {
        HttpHeaders headers = json();
        headers.putAll(user());
        Map<String, Object> body = rest.postForObject("/sample/company/batch/excel/export", new HttpEntity<>(query, headers), Map.class);
        return ((Number) ((Map<?, ?>) body.get("body")).get("id")).longValue();
    }

    @SuppressWarnings("unchecked")
    private ResponseEntity<Map<String, Object>> upload(byte[] content, String fileName) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // getFilename is overridden because, without a filename, Spring's form converter sends the
        // part as a plain field rather than a file.
        form.add("file", new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return fileName;
            }
        });
        HttpHeaders headers = user();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        ResponseEntity<Map> answer = rest.postForEntity("/sample/company/batch/excel/import", new HttpEntity<>(form, headers), Map.class);
        Map<String, Object> body = answer.getBody();
        // Successful answers wrap the result in "body", and refusals carry "message" at the top
        // level, so this returns whichever map holds the fields the caller reads.
        return ResponseEntity.status(answer.getStatusCode()).body(body.containsKey("body") ? (Map<String, Object>) body.get("body") : body);
    }

    private void assertRefused(MockMultipartFile file, String message) {
        ExcelFileImportBo bo = new ExcelFileImportBo();
        bo.setFile(file);
        bo.setBusinessType(ExcelBusinessTypeConfig.COMPANY_EXCEL_FILE);
        // The refusal is an IllegalArgumentException from create, raised before any file is
        // stored.
        assertThatThrownBy(() -> readService.create(bo)).isInstanceOf(IllegalArgumentException.class).hasMessage(message);
    }

    private java.io.InputStream stored(Long fileId) throws IOException {
        // Reads as user 7 of tenant 3, the same ids user() sends, and passes null for the name.
        return storage.downloadInputStream(7L, 3L, fileId, null);
    }

    private static CompanyExcelDTO row(String action, String tenantCode) {
        CompanyExcelDTO dto = new CompanyExcelDTO();
        dto.setAction(action);
        dto.setTenantCode(tenantCode);
        // Tax number and company name are derived from the tenant code, for example T1 gives 91T1
        // and 公司T1, so each row is distinct.
        dto.setTaxNum("91" + tenantCode);
        dto.setCompanyName("公司" + tenantCode);
        return dto;
    }

    private static byte[] companies(CompanyExcelDTO... rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One sheet named SHEET, laid out as CompanyExcelDTO declares, with one row per argument
        // in order.
        EasyExcel.write(out, CompanyExcelDTO.class).sheet(SHEET).doWrite(Arrays.asList(rows));
        return out.toByteArray();
    }

    private static HttpHeaders json() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    // The application reads the signed-in user from these two headers: user 7, tenant 3.
    private static HttpHeaders user() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-User-Id", "7");
        headers.set("X-Tenant-Id", "3");
        return headers;
    }
}
